/*
 * Prints what the screens show instead of asserting anything. texts() collects the text of every
 * TextView, depth first, starting from the window's root view.
 */
package com.gardatix.christmasphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the API stand-in on its sample data, then launches Home under Robolectric as
 * Android's launcher would, and opens the frames list from it. Not a test; README names its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The https key pair comes from the keystore that the javax.net.ssl.trustStore property
        // names. Unlike Support.startApi, this starts a new server on the sample folder without
        // checking for one already running.
        ApiServer.start(new File("stubs/api-data"), new File(System.getProperty("javax.net.ssl.trustStore")));
        Support.registerMedia();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        System.out.println("Started " + home.getLocalClassName() + ", showing: " + texts(home.getWindow().getDecorView()));
        home.findViewById(R.id.start_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        LandscapeFrameActivity frames = Robolectric.buildActivity(LandscapeFrameActivity.class, next).setup().get();
        RecyclerView list = frames.findViewById(R.id.recycler_view);
        // Waits only for an adapter to be set, not for rows to load, so the printed count is
        // whatever the adapter holds at that moment.
        Support.waitFor(() -> list.getAdapter() != null);
        System.out.println("Opened " + frames.getLocalClassName() + ", listing " + list.getAdapter().getItemCount() + " frames");
    }

    /**
     * A TextView yields its text in brackets and ends that branch of the walk. A ViewGroup yields
     * its children's texts in order, and any other view yields an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups, so the cast is never reached for them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
