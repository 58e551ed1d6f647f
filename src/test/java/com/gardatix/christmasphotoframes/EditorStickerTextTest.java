/*
 * Robolectric tests of the sticker dialog and the text tab. The sticker data comes from Support,
 * which openEditor starts: two categories, the first titled Hats with two stickers and the second
 * with three, while Support.serve supplies a given reply for the failure cases. Text goes through
 * LandscapeTextActivity and Global, and the editor's StickerView child count shows whether it
 * arrived.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorStickerTextTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Opens the sticker dialog from the frame tab and waits for the first category's stickers. */
    private static Dialog openStickers(LandscapeEditActivity editor) throws Exception {
        // The sticker dialog opens from tab_frame, not from tab_sticker.
        editor.findViewById(R.id.tab_frame).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView categories = dialog.findViewById(R.id.categoryList);
        RecyclerView stickers = dialog.findViewById(R.id.stickerList);
        // The lists fill in the background, so the test waits until the first sticker row is
        // bound.
        Support.waitFor(() -> stickers.getAdapter() != null && stickers.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Hats", ((TextView) categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText());
        assertEquals(2, stickers.getAdapter().getItemCount());
        return dialog;
    }

    @Test
    public void categoryTapLoadsItsStickers() throws Exception {
        Dialog dialog = openStickers(EditorPhotoTest.openEditor(new Intent()));
        RecyclerView categories = dialog.findViewById(R.id.categoryList);
        RecyclerView stickers = dialog.findViewById(R.id.stickerList);
        // Tapping the second category replaces the list with its three stickers.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Support.waitFor(() -> stickers.getAdapter().getItemCount() == 3);
    }

    @Test
    public void stickerTapAddsItAndClosesTheDialog() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        Dialog dialog = openStickers(editor);
        ((RecyclerView) dialog.findViewById(R.id.stickerList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap closes the dialog at once; the sticker appears on the StickerView later, as a
        // bitmap.
        assertFalse(dialog.isShowing());
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        Support.waitFor(() -> stickerView.getChildCount() == 1);
        assertTrue(((ImageView) stickerView.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void closeButtonClosesTheDialog() throws Exception {
        Dialog dialog = openStickers(EditorPhotoTest.openEditor(new Intent()));
        dialog.findViewById(R.id.imgClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badReplyShowsTheToast() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        // A reply with status 1 whose only item lacks an image and a title is treated as bad; the
        // server is closed when the try block ends.
        try (AutoCloseable server = Support.serve(200, "{\"status\":1,\"result\":[{\"id\":1}]}")) {
            ShadowToast.reset();
            editor.findViewById(R.id.tab_frame).performClick();
            Support.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("There is something wrong , try again later", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refusedRequestStopsTheSpinner() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        // A 403 reply must still hide the dialog's spinner.
        try (AutoCloseable server = Support.serve(403, "")) {
            editor.findViewById(R.id.tab_frame).performClick();
            View spinner = ShadowDialog.getLatestDialog().findViewById(R.id.sticker_progress);
            Support.waitFor(() -> spinner.getVisibility() == View.GONE);
        }
    }

    /** Opens the text screen from the text tab, lets it act, and returns to the editor. */
    private static int typeText(ActivityController<LandscapeEditActivity> editor, boolean confirm) throws Exception {
        editor.get().findViewById(R.id.tab_text).performClick();
        Intent next = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(LandscapeTextActivity.class.getName(), next.getComponent().getClassName());
        // The editor is paused while the text screen runs and resumed after it finishes, so the
        // editor's resume handling sees what the text screen left in Global.
        editor.pause();
        LandscapeTextActivity text = Robolectric.buildActivity(LandscapeTextActivity.class, next).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("Merry Christmas");
        if (confirm) {
            text.findViewById(R.id.btn_done).performClick();
            // Confirming must leave non-empty PNG bytes in Global.
            assertTrue(((Global) text.getApplication()).getTextBytes().length > 0);
        } else {
            text.onBackPressed();
        }
        assertTrue(text.isFinishing());
        editor.resume();
        // Returns the StickerView's child count, which counts added stickers.
        return ((StickerView) editor.get().findViewById(R.id.sticker_view)).getChildCount();
    }

    private static ActivityController<LandscapeEditActivity> editor() {
        // This editor has no permissions granted and no API started, unlike openEditor; media is
        // still registered.
        Support.registerMedia();
        return Robolectric.buildActivity(LandscapeEditActivity.class).setup();
    }

    @Test
    public void confirmedTextIsAddedAsASticker() throws Exception {
        // One confirmed text adds exactly one sticker.
        assertEquals(1, typeText(editor(), true));
    }

    @Test
    public void cancelledTextAddsNothing() throws Exception {
        ActivityController<LandscapeEditActivity> editor = editor();
        typeText(editor, true);
        // The first, confirmed text leaves its bytes in Global; the cancelled second text still
        // adds nothing, so the count stays 1.
        assertEquals(1, typeText(editor, false));
    }
}
