/*
 * Robolectric tests of the editor's photo side: picking a photo through the file picker,
 * downsampling large photos, one- and two-finger gestures on the photo's matrix, the filter
 * gallery and the frame picker. openEditor and addPhoto are also used by EditorSaveTest and
 * EditorStickerTextTest, and addPhoto needs an editor from openEditor. Gesture tests call onTouch
 * directly and read the editor's currentMatrix, and run without a photo.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import editor.ImageManager;

@RunWith(RobolectricTestRunner.class)
public class EditorPhotoTest {
    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down after each test stops one test's
        // image loads reaching the next.
        Glide.tearDown();
    }

    /** Opens the editor with its permissions granted, so that it asks for none. */
    static LandscapeEditActivity openEditor(Intent intent) throws Exception {
        Support.startApi();
        Support.registerMedia();
        // Granted before setup, so the editor starts without the permission request that
        // asksForPermissionsAndADenialOffersSettings checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        return Robolectric.buildActivity(LandscapeEditActivity.class, intent).setup().get();
    }

    /** Puts an image into MediaStore, picks it from the tapped view's picker and hands it back. */
    static void addPhoto(LandscapeEditActivity editor, int viewId, int width, int height) throws Exception {
        File file = Support.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), width, height);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Tapping the view must start FilePickerActivity for a result with request code 532; the
        // picker is then built from that very intent.
        editor.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(532, pick.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        // Delivers the picker's own result intent to the editor as if the picker had returned.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, pickFirst(picker));
    }

    private static Intent pickFirst(FilePickerActivity picker) {
        // The picker's first content child holds a list at index 1 and, at index 0, a view whose
        // click finishes the picker; the last list row is selected before that click.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        shadowOf(list).performItemClick(list.getCount() - 1);
        root.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void addPhotoAreaAndFilterTabPickAPhoto() throws Exception {
        // Each entry point gets a fresh editor, so both must lead to the same picker flow on their
        // own.
        for (int viewId : new int[]{R.id.add_photo_layout, R.id.tab_filter}) {
            LandscapeEditActivity editor = openEditor(new Intent());
            addPhoto(editor, viewId, 30, 20);
            assertEquals(View.GONE, editor.findViewById(R.id.add_photo_layout).getVisibility());
            assertSame(LandscapeEditActivity.originalBitmap, shown(editor.findViewById(R.id.img_filtered_image)));
            // Robolectric writes decode options into the bitmap description; no inSampleSize means
            // the 30x20 photo is decoded at full size.
            assertFalse(shadowOf(LandscapeEditActivity.originalBitmap).getDescription().contains("inSampleSize"));
        }
    }

    @Test
    public void largePhotoIsDownsampledToTheScreen() throws Exception {
        LandscapeEditActivity editor = openEditor(new Intent());
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        // Wide: the width ratio, rounded; Robolectric names the sample size in the description.
        addPhoto(editor, R.id.add_photo_layout, screenWidth * 7 / 2, screenWidth / 2);
        // A width of 3.5 screens gives 4, where truncating would give 3.
        assertTrue(shadowOf(shown(editor.findViewById(R.id.img_filtered_image))).getDescription().contains("inSampleSize=4"));
        int screenHeight = editor.getResources().getDisplayMetrics().heightPixels;
        // Tall: the height ratio.
        addPhoto(editor, R.id.add_photo_layout, screenWidth, screenHeight * 3);
        // A height of 3 screens gives 3, so the requested sample size is used as computed, not
        // raised to a power of two.
        assertTrue(shadowOf(shown(editor.findViewById(R.id.img_filtered_image))).getDescription().contains("inSampleSize=3"));
    }

    /**
     * Builds one event with a pointer per x,y pair, pointer ids 0, 1, ... in order; two pairs make
     * a two-finger event.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Sends the events straight to onTouch, skipping view dispatch, then returns currentMatrix's
     * nine values.
     */
    private static float[] matrixAfter(LandscapeEditActivity editor, MotionEvent... events) {
        ImageView photo = editor.findViewById(R.id.img_filtered_image);
        for (MotionEvent e : events) {
            editor.onTouch(photo, e);
        }
        float[] values = new float[9];
        editor.currentMatrix.getValues(values);
        return values;
    }

    @Test
    public void oneFingerDragsByItsOffset() throws Exception {
        float[] m = matrixAfter(openEditor(new Intent()),
                event(MotionEvent.ACTION_DOWN, 10, 10), event(MotionEvent.ACTION_MOVE, 40, 50));
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(40, m[Matrix.MTRANS_Y], 0.01);
    }

    /** Puts two fingers down at (100,100) and (300,100), then moves them to the given points. */
    private static float[] pinch(LandscapeEditActivity editor, float... moveTo) {
        // The second event's action carries pointer index 1 in its index bits, marking the finger
        // at (300,100) as the one just put down.
        return matrixAfter(editor, event(MotionEvent.ACTION_DOWN, 100, 100),
                event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100),
                event(MotionEvent.ACTION_MOVE, moveTo));
    }

    @Test
    public void twoFingersScaleAboutTheirMidpointAndRotateByTheirAngleChange() throws Exception {
        // Finger distance grows from 200 to 300, scale 1.5; the midpoint (200,100) stays put, so x
        // translation is 200 - 1.5 * 200 = -100.
        float[] m = pinch(openEditor(new Intent()), 50, 100, 350, 100);
        assertEquals(1.5, m[Matrix.MSCALE_X], 0.01);
        assertEquals(1.5, m[Matrix.MSCALE_Y], 0.01);
        assertEquals(200 - 1.5 * 200, m[Matrix.MTRANS_X], 0.01);
        assertEquals(0, m[Matrix.MSKEW_X], 0.01);

        // From 180 to -90 degrees: a quarter turn, at the same distance.
        m = pinch(openEditor(new Intent()), 100, 100, 100, 300);
        // A quarter turn at scale 1 gives cos 0 and sin 1, so MSCALE_X is 0, MSKEW_X is -1 and
        // MSKEW_Y is 1.
        assertEquals(0, m[Matrix.MSCALE_X], 0.01);
        assertEquals(-1, m[Matrix.MSKEW_X], 0.01);
        assertEquals(1, m[Matrix.MSKEW_Y], 0.01);
    }

    @Test
    public void liftedFingerEndsTheGesture() throws Exception {
        LandscapeEditActivity editor = openEditor(new Intent());
        float[] before = pinch(editor, 50, 100, 350, 100);
        // Lifting the second finger ends the pinch; the following move leaves translation and
        // scale as the pinch set them.
        matrixAfter(editor, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 350, 100));
        float[] after = matrixAfter(editor, event(MotionEvent.ACTION_MOVE, 10, 10));
        assertEquals(before[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void photoTabShowsFiltersThatChangeThePhotoAndBackClosesThem() throws Exception {
        LandscapeEditActivity editor = openEditor(new Intent());
        addPhoto(editor, R.id.add_photo_layout, 4, 2);
        ImageView photo = editor.findViewById(R.id.img_filtered_image);
        Gallery gallery = editor.findViewById(R.id.filterGallery);
        editor.findViewById(R.id.tab_photo).performClick();
        // The photo tab shows the gallery with one entry for each of the four filters.
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(4, gallery.getAdapter().getCount());
        Bitmap original = shown(photo);

        gallery.performItemClick(null, 3, 3);
        Bitmap inverted = shown(photo);
        assertNotSame(original, inverted);
        assertSame(ImageManager.getInstance().getFilteredBitmap(), inverted);
        // Invert turns each channel c into 255 - c, which for 0..255 equals c XOR 255, so XOR with
        // 0x00FFFFFF flips the colour and keeps alpha.
        assertEquals(original.getPixel(0, 0) ^ 0x00FFFFFF, inverted.getPixel(0, 0));

        gallery.performItemClick(null, 0, 0);
        // Position 0 filters the original again with the identity matrix, so the first pixel
        // matches it.
        assertEquals(original.getPixel(0, 0), shown(photo).getPixel(0, 0));

        // While the gallery is open, back only closes it and the editor stays.
        editor.onBackPressed();
        assertEquals(View.GONE, gallery.getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void frameTabLoadsTheChosenFrame() throws Exception {
        LandscapeEditActivity editor = openEditor(new Intent());
        editor.findViewById(R.id.tab_sticker).performClick();
        // The frame tab, tab_sticker, must start LandscapeFrameActivity with key 1 and request
        // code 111.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LandscapeFrameActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("1", pick.intent.getStringExtra("key"));
        assertEquals(111, pick.requestCode);
        ImageView frame = editor.findViewById(R.id.img_frame);
        // Waiting for an empty frame view first means the later non-null check can only pass once
        // the returned image has loaded.
        Support.waitFor(() -> frame.getDrawable() == null);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("image", "http://server.example/christmas2jkt/files/frames/a.png"));
        Support.waitFor(() -> frame.getDrawable() != null);
    }
}
