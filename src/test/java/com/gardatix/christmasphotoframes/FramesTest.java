/*
 * Drives the landscape frame list screen under Robolectric. Most tests run against the local API
 * server that Support.startApi fills with three generated frames, a.png, b.png and c.png, while
 * the error tests use Support.serve to return a fixed reply. Each test opens the activity and
 * waits on the main looper through Support.waitFor for the rows or a toast. It then checks the row
 * count, the intent a tap starts, the result returned in pick mode, or the error path.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * Expected prefix of each frame URL. The server builds image URLs from the request's Host
     * header plus its files path, so this must match the host the app asks. It also sorts file
     * names, so position 1 is b.png and position 2 is c.png.
     */
    private static final String FRAMES = "http://server.example/christmas2jkt/files/frames/";

    @After
    public void tearDown() {
        // Glide keeps one instance per process, so tearing it down after each test stops image
        // loads from one test reaching the next.
        Glide.tearDown();
    }

    /**
     * Returns only once an adapter is set and row 0 has a view holder, so callers can look up
     * holders by position. If that never happens, waitFor fails the test after its 300 rounds.
     */
    private static RecyclerView loadedList(LandscapeFrameActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Support.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static LandscapeFrameActivity open(Intent intent) throws Exception {
        // The server must be up before setup(), because setup() runs create, start and resume and
        // the list is fetched during them.
        Support.startApi();
        return Robolectric.buildActivity(LandscapeFrameActivity.class, intent).setup().get();
    }

    @Test
    public void listsOneRowPerFrameWithItsThumbnail() throws Exception {
        RecyclerView list = loadedList(open(new Intent()));
        // Three rows, one per image in the frames folder.
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView thumbnail = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame_image);
        // Holds only once the thumbnail has actually been fetched from the server's files route
        // and decoded.
        Support.waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void tapOpensTheEditorWithThatFrame() throws Exception {
        LandscapeFrameActivity activity = open(new Intent());
        loadedList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandscapeEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FRAMES + "b.png", started.getStringExtra("image"));
    }

    @Test
    public void pickModeReturnsTheFrame() throws Exception {
        // With the key extra set, a tap hands the frame back to the caller instead of starting the
        // editor.
        LandscapeFrameActivity activity = open(new Intent().putExtra("key", "1"));
        loadedList(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(FRAMES + "c.png", shadowOf(activity).getResultIntent().getStringExtra("image"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badRepliesShowTheToast() throws Exception {
        // Two bad replies: a body that is not JSON at all, and a status 1 reply whose row lacks
        // the thumbnail_image key that the real frames reply carries.
        for (String reply : new String[]{"not json", "{\"status\":1,\"result\":[{\"id\":1,\"image\":\"x\"}]}"}) {
            // serve stops the API server and answers every request with this reply, and closing it
            // stops both of its listeners.
            try (AutoCloseable server = Support.serve(200, reply)) {
                // Reset so that the wait below sees only this round's toast.
                ShadowToast.reset();
                Robolectric.buildActivity(LandscapeFrameActivity.class).setup();
                Support.waitFor(() -> ShadowToast.getLatestToast() != null);
                assertEquals("There is something wrong , try again later", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void refusedRequestStopsTheSpinnerAndShowsTheToast() throws Exception {
        try (AutoCloseable server = Support.serve(403, "")) {
            ShadowToast.reset();
            LandscapeFrameActivity activity = Robolectric.buildActivity(LandscapeFrameActivity.class).setup().get();
            Support.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("There is something wrong , try again later", ShadowToast.getTextOfLatestToast());
            // The spinner must be hidden on failure as well as on success.
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void backArrowCloses() throws Exception {
        LandscapeFrameActivity activity = open(new Intent());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
