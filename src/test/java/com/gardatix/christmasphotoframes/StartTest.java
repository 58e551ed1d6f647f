/*
 * Smoke test that goes from the package's launch intent through Home's start button into the frame
 * list. It then builds the editor, full-screen and text screens directly and checks that each one
 * gets through setup without throwing.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void everyScreenOpens() throws Exception {
        Support.startApi();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardatix.christmasphotoframes");
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // The start button must lead to the frame list and nowhere else.
        home.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LandscapeFrameActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(LandscapeFrameActivity.class, next).setup().get());

        String image = "http://server.example/christmas2jkt/files/frames/a.png";
        assertNotNull(Robolectric.buildActivity(LandscapeEditActivity.class,
                new Intent().putExtra("image", image)).setup().get());
        assertNotNull(Robolectric.buildActivity(FullScreenActivity.class,
                new Intent().putExtra("image", "/sdcard/none.jpg")).setup().get());
        assertNotNull(Robolectric.buildActivity(LandscapeTextActivity.class).setup().get());
    }
}
