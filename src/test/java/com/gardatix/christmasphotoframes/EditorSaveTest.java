/*
 * Robolectric tests of saving from the editor and of leaving it: a save writes the picture into
 * the album folder, registers it in MediaStore and opens FullScreenActivity, except on the third
 * and sixth saves, which show the rate dialog instead. A failed save and a save without a photo
 * are checked, as are the exit prompt, the save icon and the permission request. save() is the
 * shared step that performs one save and waits for it.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Uses the same 30x20 photo that EditorPhotoTest shows loads without downsampling.
     */
    private static LandscapeEditActivity editorWithPhoto() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        EditorPhotoTest.addPhoto(editor, R.id.add_photo_layout, 30, 20);
        return editor;
    }

    /** Taps the gallery tab and waits for the save to finish; returns the full-screen intent, if any. */
    private static Intent save(LandscapeEditActivity editor) throws Exception {
        // The save finishes after the click returns, so completion is detected by the toast count
        // rising past this starting value.
        int toasts = ShadowToast.shownToastCount();
        // Cleared so the returned intent can only come from this save; it is null when the rate
        // dialog was shown in place of the full-screen activity.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.tab_gallery).performClick();
        Support.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(editor.getString(R.string.image_saved_size), ShadowToast.getTextOfLatestToast());
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheGalleryImageAndOpensItFullScreen() throws Exception {
        LandscapeEditActivity editor = editorWithPhoto();
        Set<Thread> drawnOn = new HashSet<>();
        ((ViewGroup) editor.findViewById(R.id.frame)).addView(new View(editor) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        }, 10, 10);
        // Lets the main looper draw the probe once before saving.
        ShadowLooper.idleMainLooper();
        Intent full = save(editor);
        // Only the main thread ever drew the frame, including during the save.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("1", full.getStringExtra("key"));
        File saved = new File(full.getStringExtra("image"));
        assertTrue(saved.isFile());
        assertEquals(editor.getString(R.string.album_name), saved.getParentFile().getName());
        // Exactly one MediaStore row has the saved path in its DATA column.
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{saved.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
        // After a save, back finishes at once; leavingUnsavedAsksFirst covers the prompt when
        // nothing was saved.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedSaveReportsNothing() throws Exception {
        LandscapeEditActivity editor = editorWithPhoto();
        // A plain file where the album folder should be stops the folder being created, which
        // makes the save fail.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), editor.getString(R.string.album_name));
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.tab_gallery).performClick();
        // The latest dialog here is the save's progress dialog; its closing marks the end of the
        // attempt.
        Dialog progress = ShadowDialog.getLatestDialog();
        Support.waitFor(() -> !progress.isShowing());
        // A failure finishes the editor without a toast or a new activity.
        assertTrue(editor.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveWithoutPhotoAsksForOne() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        editor.findViewById(R.id.tab_gallery).performClick();
        assertEquals(editor.getString(R.string.select_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void rateDialogTakesTheThirdAndSixthSaveAndOpensTheStore() throws Exception {
        LandscapeEditActivity editor = editorWithPhoto();
        // Seven saves on one editor: saves 3 and 6 open the rate dialog and start nothing, the
        // others start the full-screen activity and show no rate button.
        for (int i = 1; i <= 7; i++) {
            Intent full = save(editor);
            boolean rate = i == 3 || i == 6;
            assertEquals("save " + i, rate, full == null);
            assertEquals("save " + i, rate, ShadowDialog.getLatestDialog().findViewById(R.id.btnRate) != null);
        }
        // The store's web page for this package, the fallback address.
        String store = "https://play.google.com/store/apps/details?id=" + editor.getPackageName();
        Dialog rateDialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.btnRate) != null).findFirst().get();
        rateDialog.findViewById(R.id.btnRate).performClick();
        // The first tap targets the store app by its market scheme.
        assertEquals("market://details?id=" + editor.getPackageName(), shadowOf(editor).getNextStartedActivity().getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        // With activity checks on, starting an intent nobody handles fails; only the web address
        // resolves, to the fake browser, so the second tap opens it.
        shadowOf(editor.getApplication()).checkActivities(true);
        rateDialog.findViewById(R.id.btnRate).performClick();
        assertEquals(store, shadowOf(editor).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingUnsavedAsksFirst() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // button1 dismisses the exit prompt and keeps the editor open.
        exit.findViewById(R.id.button1).performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());

        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type, as an ImageButton child, and clicked;
        // it must raise the prompt again.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.button2).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveIconFinishes() throws Exception {
        LandscapeEditActivity editor = EditorPhotoTest.openEditor(new Intent());
        // btn_save finishes the editor straight away, even without a photo.
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void asksForPermissionsAndADenialOffersSettings() throws Exception {
        Support.registerMedia();
        // No permissions are granted here, unlike openEditor, so setup requests them.
        LandscapeEditActivity editor = Robolectric.buildActivity(LandscapeEditActivity.class).setup().get();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        // Both permissions are asked for at once, with request code 101.
        assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_MEDIA_IMAGES,android.permission.CAMERA", String.join(",", asked));
        // Denying the first permission, even with the second granted, brings up an alert.
        editor.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        // The positive button opens this app's details screen in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + editor.getPackageName(), settings.getDataString());
    }
}
