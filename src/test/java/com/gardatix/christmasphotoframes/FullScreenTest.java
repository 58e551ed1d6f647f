/*
 * Exercises the full-screen picture screen. Each test first saves a small bitmap to the gallery
 * through ImageSaver, which adds a row to the in-memory media provider, and then opens the
 * activity on that file. The key extra sets the mode: with key 1 the delete button is hidden, with
 * key 0 or no key it is shown. Tests then check showing the picture, setting it as wallpaper,
 * sharing it, deleting it, going home and handling a permission denial. The delete tests read the
 * provider back with rows() to see whether the gallery row went away along with the file.
 */
package com.gardatix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.android.providers.media.MediaProvider;
import com.bumptech.glide.Glide;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    /**
     * The file saved by the latest call to open. Tests compare it with the shared stream and check
     * whether it was removed.
     */
    private File picture;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Saves a picture to the gallery and opens it full screen with the given key. */
    private FullScreenActivity open(String key) throws Exception {
        // The provider must be registered before the save, since the save inserts its row there.
        Support.registerMedia();
        // As on a device, the public Pictures folder lies in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // An 8 by 6 bitmap named shot in the album Album. The returned path is what the screen is
        // opened on and what rows() looks up.
        picture = new File(ImageSaver.saveBitmap(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), "shot", "Album"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        Intent intent = new Intent().putExtra("image", picture.getPath());
        // A null key leaves the key extra out entirely.
        return Robolectric.buildActivity(FullScreenActivity.class, key == null ? intent : intent.putExtra("key", key)).setup().get();
    }

    /**
     * Counts the provider rows whose DATA column equals the file's path, using the column=?
     * selection form that the in-memory provider understands.
     */
    private static int rows(FullScreenActivity activity, File file) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void showsThePictureAndSetsItAsWallpaper() throws Exception {
        FullScreenActivity activity = open("1");
        ImageView shown = activity.findViewById(R.id.share_image);
        // The wallpaper check below compares this very bitmap, so it has to be decoded first.
        Support.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.wallpaper_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wallpaper_title), ((android.widget.TextView) dialog.findViewById(R.id.title)).getText());
        // button2 confirms. The wallpaper must then hold the same Bitmap object that is shown, as
        // assertSame requires.
        dialog.findViewById(R.id.button2).performClick();
        assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(),
                shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThroughTheFileProvider() throws Exception {
        FullScreenActivity activity = open(null);
        // The Facebook button targets that app's package directly rather than going through a
        // chooser.
        activity.findViewById(R.id.facebook_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        // Without this flag the receiving app could not read the content uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // Reading the shared uri through the app's file provider must yield the whole saved file,
        // byte for byte in length.
        assertEquals(picture.length(), activity.getContentResolver().openAssetFileDescriptor(stream, "r").getLength());

        activity.findViewById(R.id.more_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The more button wraps the same stream in a system chooser.
        assertEquals(stream, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, startActivity throws for intents that no activity resolves. WhatsApp and
        // Instagram are not present, so their buttons must show the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int button : new int[]{R.id.whatsapp_button, R.id.instagram_button}) {
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deleteIsOfferedOnlyWithoutAKey() throws Exception {
        assertEquals(View.GONE, open("1").findViewById(R.id.delete_button).getVisibility());
        assertEquals(View.VISIBLE, open("0").findViewById(R.id.delete_button).getVisibility());
    }

    @Test
    public void deleteRemovesTheRowAndTheFileOnlyOnOk() throws Exception {
        FullScreenActivity activity = open(null);
        activity.findViewById(R.id.delete_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 cancels: the dialog closes and both the file and its gallery row remain.
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(picture.exists());
        assertEquals(1, rows(activity, picture));

        activity.findViewById(R.id.delete_button).performClick();
        // button2 confirms: the row and the file are removed and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertFalse(picture.exists());
        assertEquals(0, rows(activity, picture));
        assertTrue(activity.isFinishing());
    }

    /** As Android 10 does for an image that another app made: the delete asks for the user's consent. */
    public static class OthersMedia extends MediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Every delete throws RecoverableSecurityException carrying an Allow action. The
            // activity is expected to launch that action's PendingIntent to ask for consent.
            PendingIntent consent = PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            throw new RecoverableSecurityException(new SecurityException(), "not owned",
                    new RemoteAction(Icon.createWithData(new byte[0], 0, 0), "Allow", "Allow", consent));
        }
    }

    @Test
    public void deleteOnAndroid10AsksTheUser() throws Exception {
        FullScreenActivity activity = open(null);
        // Registered after open, so the save went through the normal provider and only the delete
        // meets this one.
        Robolectric.setupContentProvider(OthersMedia.class, "media");
        activity.findViewById(R.id.delete_button).performClick();
        // The SDK level reads as Q only around the confirming click, so the activity takes its
        // Android 10 delete path. It is put back in finally even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // The activity answers the exception by launching the consent request with request code
        // 13. It stays open and leaves the file in place.
        assertEquals(13, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(activity.isFinishing());
        assertTrue(picture.exists());
    }

    @Test
    public void homeClearsTheTask() throws Exception {
        FullScreenActivity activity = open("1");
        activity.findViewById(R.id.home_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags and no others, so Home starts a new task with the earlier
        // screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void permissionDenialOffersSettings() throws Exception {
        FullScreenActivity activity = open("1");
        // Calls the callback directly with request code 101 and a denial, as the system would
        // after the user refuses.
        activity.onRequestPermissionsResult(101, new String[]{"android.permission.READ_MEDIA_IMAGES"},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted work run, so the settings intent has been started before it is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The screen must open this app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
