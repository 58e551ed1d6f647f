/*
 * Displays one image, whose file path arrives in the "image" intent extra, and offers actions on
 * it: sharing, deleting, and setting it as the wallpaper. onCreate sets up the layout, starts an
 * adaptive banner ad, asks for storage or media permissions depending on the API level, and loads
 * the image with Glide. Every action then reuses the path held in imagePath. Sharing turns the
 * path into a FileProvider content URI. Deleting looks the path up in MediaStore, tries a direct
 * delete, and on any exception asks the system for confirmation; the callbacks at the end match
 * request code 101 for permissions and 13 for deletion.
 */
package com.gardatix.christmasphotoframes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FullScreenActivity extends AppCompatActivity {
    /**
     * These are looked up in onCreate after setContentView and stay null until then.
     */
    private ImageView homeButton, deleteButton, shareImageView, facebookButton, whatsappButton, instagramButton, moreShareButton, wallpaperButton;
    private TextView titleText, subtitleText, hintText, actionText;
    private AdView adView;
    FrameLayout adContainer;
    /**
     * Passed to requestPermissions in onCreate and matched as the literal 101 in
     * onRequestPermissionsResult, so the two must change together.
     */
    int requestCode = 101;
    /**
     * Read from the "key" extra. Only the exact string "0" makes the delete button visible, and
     * "0" is also the value when the extra is absent.
     */
    private String keyValue = "0";

    /**
     * Targets a single app by package name through setPackage, so no chooser appears. If that
     * package has no matching activity, startActivity throws ActivityNotFoundException and a toast
     * is shown instead. The read grant flag lets the receiving app open the content URI.
     */
    private void shareToApp(String app) {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority. getUriForFile throws IllegalArgumentException if imagePath
        // lies outside that provider's configured paths.
        Uri apkURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage(app);
        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(FullScreenActivity.this, "Application is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set in onCreate from the "image" extra and read by Glide, by sharing and by deletion. It
     * must be non-null before sharing, because new File(null) throws NullPointerException.
     */
    String imagePath;
    /**
     * Returns the number of rows removed; the caller closes the screen only when it is above 0.
     * On newer Android versions, deleting a media item this app did not create can throw a
     * SecurityException, which the delete handler catches.
     */
    public static int deleteMediaImage(Uri uri, Context ctx) {
        ContentResolver cr = ctx.getContentResolver();

        // With a null selection and null arguments, the delete applies to exactly the item the URI
        // names.
        return cr.delete(uri,null, null);
    }

    /**
     * Asks the user, through a system dialog, to confirm the deletion.
     * MediaStore.createDeleteRequest exists only from Android R onward; on Android Q the
     * RecoverableSecurityException that the delete threw carries the request. Below that
     * there is nothing to ask, and the image stays.
     */
    private void requestDeleteImage(Uri uri, Exception error) throws IntentSender.SendIntentException {

        ContentResolver contentResolver = getContentResolver();
        // The delete request API takes a collection, so the single URI is wrapped in a list.
        List<Uri> uriList = new ArrayList<>();
        Collections.addAll(uriList, uri);
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = MediaStore.createDeleteRequest(contentResolver, uriList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && error instanceof RecoverableSecurityException) {
            pendingIntent = ((RecoverableSecurityException) error).getUserAction().getActionIntent();
        } else {
            return;
        }
        // Request code 13 is the value onActivityResult checks before finishing the screen once
        // the user confirms.
        startIntentSenderForResult(pendingIntent.getIntentSender(), 13, null, 0, 0, 0, null);

    }


    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing pixels by density gives the width in dp. For example, 1080 px at density 2.625
        // gives 411.43, which the cast truncates to 411 dp for the adaptive banner.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FullScreenActivity.this, adWidth);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file path and returns the images
     * content URI with that row's _ID appended. For a plain path such as /a/b.jpg passed through
     * Uri.parse, getPath returns /a/b.jpg, so the query compares the same string. When no row
     * matches, id stays 0 and the result ends in /0.
     */
    private Uri getMediaStoreUri(Uri fileUri) {

        String[] filePathColumn = {MediaStore.Images.Media._ID};

        ContentResolver contentResolver = getContentResolver();

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        long id = 0;
        Cursor cursor = contentResolver.query(imageUri, filePathColumn, MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, null);
        // If several rows share the path, only the first row's id is used.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            id = cursor.getLong(idIndex);
        }
        cursor.close();
        return Uri.withAppendedPath(imageUri, String.valueOf((int) id));
    }
    /**
     * Requested below Android 13. From Android 13 onward, READ_MEDIA_IMAGES covers image reading,
     * so the other array replaces these two storage permissions.
     */
    String[] legacyPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    String[] mediaImagePermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    /**
     * Returns false at the first permission not granted, and true otherwise. A null context, a
     * null array or an empty array all yield true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Pads the root view by the system bar insets so content is not drawn under the status and
     * navigation bars. The insets are returned unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemWindowInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
        return windowInsets;
    }

    /**
     * Called once from onCreate, after the AdView is in its container, and sets the width-matched
     * size before requesting. The listener only delegates to the superclass, so a failed load
     * leaves the container empty with no retry or message.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Builds the same FileProvider URI as shareToApp, but wraps the send intent in a system
     * chooser so the user picks the target.
     */
    private void shareImage() {

        new StringBuilder()
                .append("==========getApplicationContext()\n" +
                        "                        .getPackageName() ========")
                .append(getApplicationContext()
                        .getPackageName());
        Uri apkURI = FileProvider.getUriForFile(this, getApplicationContext()
                .getPackageName() + ".provider", new File(imagePath));
        new StringBuilder().append("==========apkURI========").append(apkURI);

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setType("image/jpg");
        Intent chooser = Intent.createChooser(emailIntent, "Share File");
        // Each package returned by querying the chooser intent is granted read and write access to
        // the URI before the chooser starts. This is in addition to the read flag carried on the
        // intent.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, apkURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(chooser);
    }

    /**
     * Pressing OK both dismisses the dialog and finishes the activity. The dialog is not marked
     * non-cancelable, so closing it another way leaves the screen open.
     */
    public void showNoImageDialog() {
        new AlertDialog.Builder(FullScreenActivity.this)
                .setMessage("No Image Available!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper.wrap before the activity attaches it, so
        // resources read later, such as the strings set in onCreate, are resolved through the
        // wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 13 comes from requestDeleteImage. Only RESULT_OK, returned when the user approves
        // the system delete request, closes the screen; a refusal leaves it open.
        if (requestCode == 13) {

            if (resultCode == RESULT_OK) {

                finish();

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(LayoutIds.activityFullScreen);
        // Reapplies the system bar padding to the root each time insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout), (v, insets) -> applyWindowInsets(v, insets));

        adContainer = findViewById(ViewIds.adContainer);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        // The ad unit id is set and the view is added to its container before loadAd runs, so the
        // request carries the unit id and the banner appears in place.
        adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
        adContainer.addView(adView);
        loadAd();
        // May be null if the previous screen sent no "image" extra.
        imagePath = getIntent().getStringExtra("image");//getting the image path from the previous screen
        // Only a non-null extra replaces the default "0", so keyValue is never null when equals is
        // called below.
        if (getIntent().getStringExtra("key") != null) {
            keyValue = getIntent().getStringExtra("key");//getting the key value from the previous screen
        }
        // The request is asynchronous, so onCreate carries on whether or not
        // the permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // From Android 13, the media image permission replaces the storage pair. The result
            // arrives later in onRequestPermissionsResult with code 101.
            if (!hasPermissions(this, mediaImagePermissions)) {

                ActivityCompat.requestPermissions(this, mediaImagePermissions, requestCode);
            }
        } else {
            if (!hasPermissions(this, legacyPermissions)) {

                ActivityCompat.requestPermissions(this, legacyPermissions, requestCode);
            }
        }

        new StringBuilder().append("===========urlForShareImage==========").append(imagePath);
        new StringBuilder().append("===========key==========").append(keyValue);

        homeButton = findViewById(ViewIds.homeButton);
        deleteButton = findViewById(ViewIds.deleteButton);
        shareImageView = findViewById(ViewIds.shareImage);

        facebookButton = findViewById(ViewIds.facebookButton);
        whatsappButton = findViewById(ViewIds.whatsappButton);
        instagramButton = findViewById(ViewIds.instagramButton);
        moreShareButton = findViewById(ViewIds.moreButton);
        wallpaperButton = findViewById(ViewIds.wallpaperButton);

        titleText = findViewById(ViewIds.shareTitleText);
        subtitleText = findViewById(ViewIds.subtitleText);
        hintText = findViewById(ViewIds.hintText);
        actionText = findViewById(ViewIds.actionText);

        titleText.setText(getResources().getString(StringIds.shareTitle));
        subtitleText.setText(getResources().getString(StringIds.shareSubtitle));
        hintText.setText(getResources().getString(StringIds.shareHint));
        actionText.setText(getResources().getString(StringIds.setWallpaper));

        LinearLayout linearButtonLayout = findViewById(ViewIds.buttonLayout);

        if (keyValue.equals("0")) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Glide loads asynchronously, so the wallpaper action reads whatever drawable the view
        // holds at the moment of the tap.
        Glide.with(FullScreenActivity.this).load(imagePath).into(shareImageView);//setting the image


        //share to facebook
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareToApp("com.facebook.katana");
            }
        });

        //share to whats app
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareToApp("com.whatsapp");
            }
        });

        //share to instagram
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.instagram.android");
            }
        });

        //share to other media's
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareImage();
            }
        });

        //***Home button to navigate to Home Screen
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // included, and starts Home as the new root.
                Intent intent = new Intent(FullScreenActivity.this, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        //***Delete button to delete the image from gallery
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(FullScreenActivity.this);
                // The same dialog layout serves both the delete and the wallpaper confirmations,
                // with its texts replaced below.
                View dialogView = inflater.inflate(LayoutIds.rateExitDialog, null);

                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(FullScreenActivity.this).create();
                dialog.setView(dialogView);
                // Back presses and outside touches are disabled, so only the OK and Cancel buttons
                // close the dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The dialog's ad container is handed to the application object, which must be a
                // Global for this cast to succeed.
                FrameLayout adLayout = dialogView.findViewById(ViewIds.adContainerLayout);
                ((Global) getApplication()).loadNativeAd(FullScreenActivity.this, adLayout);

                TextView alertTitle = dialogView.findViewById(ViewIds.titleText);
                TextView alertMessage = dialogView.findViewById(ViewIds.descriptionText);
                TextView alertCancel = dialogView.findViewById(ViewIds.cancelButton);
                TextView alertOk = dialogView.findViewById(ViewIds.okButton);

                alertTitle.setText(getResources().getString(StringIds.deleteTitle));
                alertMessage.setText(getResources().getString(StringIds.deleteMessage));
                alertCancel.setText(getResources().getString(StringIds.cancel));
                alertOk.setText(getResources().getString(StringIds.ok));

                alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored file path is converted to a MediaStore content URI, because
                        // the resolver delete below works on content URIs rather than file paths.
                        Uri dltImageURi = getMediaStoreUri(Uri.parse(imagePath));


                        // Direct deletion is tried first. Any exception falls back to the system
                        // confirmation request, and in that case onActivityResult finishes the
                        // screen. The direct path finishes only when a row was deleted.
                        try {

                            // A positive count closes the screen. A count of 0 keeps it open and
                            // shows a toast.
                            int deleted = deleteMediaImage(dltImageURi, FullScreenActivity.this);
                            dialog.dismiss();
                            if (deleted > 0) {
                                finish();
                            } else {
                                Toast.makeText(FullScreenActivity.this, "The image could not be deleted", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            new StringBuilder().append("====Exception====e============").append(e);
                        try {
                            // The caught exception is passed on so that, on Android Q, a
                            // RecoverableSecurityException can supply the user action. Below Q no
                            // request is made and the image stays.
                            requestDeleteImage(dltImageURi, e);
                        } catch (IntentSender.SendIntentException ex) {
                            ex.printStackTrace();
                        }
                            // The confirmation dialog is dismissed whether or not the system
                            // request was launched.
                            dialog.dismiss();
                        }



                        File fD = new File(dltImageURi.getPath());

                        new StringBuilder()
                                .append("=====fD.exists()================")
                                .append(fD.exists());
                        new StringBuilder()
                                .append("=====fD.isDirectory()==============")
                                .append(fD.isDirectory());
                    }
                });

                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Shows the shared confirmation layout; on OK, the bitmap currently displayed becomes the
        // system wallpaper.
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(FullScreenActivity.this);
                View dialogView = inflater.inflate(LayoutIds.rateExitDialog, null);

                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(FullScreenActivity.this).create();
                dialog.setView(dialogView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                FrameLayout adLayout = dialogView.findViewById(ViewIds.adContainerLayout);
                ((Global) getApplication()).loadNativeAd(FullScreenActivity.this, adLayout);

                TextView alertTitle = dialogView.findViewById(ViewIds.titleText);
                TextView alertMessage = dialogView.findViewById(ViewIds.descriptionText);
                TextView alertCancel = dialogView.findViewById(ViewIds.cancelButton);
                TextView alertOk = dialogView.findViewById(ViewIds.okButton);

                alertTitle.setText(getResources().getString(StringIds.wallpaperTitle));
                alertMessage.setText(getResources().getString(StringIds.wallpaperMessage));
                alertCancel.setText(getResources().getString(StringIds.cancel));
                alertOk.setText(getResources().getString(StringIds.ok));

                alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //***setting the image as wallpaper
                        WallpaperManager wallpaperManager;
                        try {
                            wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                            // The cast requires the view's drawable to be a BitmapDrawable. A null
                            // drawable or another drawable type throws, the outer catch shows the
                            // no-image dialog, and that dialog's OK finishes the screen.
                            Bitmap bitmap = ((BitmapDrawable) shareImageView.getDrawable()).getBitmap();
                            try {
                                // An IOException from setBitmap only shows a toast and keeps the
                                // confirmation dialog open, so the user can try again or cancel.
                                wallpaperManager.setBitmap(bitmap);
                                dialog.dismiss();
                                Toast.makeText(FullScreenActivity.this, getResources().getString(StringIds.wallpaperSet), Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                Toast.makeText(FullScreenActivity.this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            showNoImageDialog();
                        }
                    }
                });
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
        @Override
        public void onRequestPermissionsResult ( int requestCode, String permissions[],
        int[] grantResults){
            new StringBuilder()
                    .append("=============requestCode===============")
                    .append(requestCode);

            // 101 matches the requestCode field. Other codes fall through the switch and do
            // nothing.
            switch (requestCode) {
                case 101:
                    // Only the first result is examined, which belongs to the first permission in
                    // the requested array: READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE. An empty
                    // result array is treated as a denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        new StringBuilder()
                                .append("=============requestCode===============")
                                .append(requestCode);
                    } else {
                        new StringBuilder()
                                .append("=============requestCode===============")
                                .append(requestCode);
                        new AlertDialog.Builder(FullScreenActivity.this)
                                .setTitle(getResources().getString(StringIds.information))
                                .setMessage(getResources().getString(StringIds.permissionMessage))
                                .setPositiveButton(getResources().getString(StringIds.settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens this app's details page in the system settings,
                                        // where the user can grant the permission by hand.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getResources().getString(StringIds.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                    }
                    return;
        }

    }
}
