/*
 * Saves a bitmap as a public gallery image in two steps: it writes the file, then inserts a
 * MediaStore row that points at that file's path.
 */
package com.gardatix.christmasphotoframes;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {
    /**
     * Writes the bitmap as a JPEG into the album's folder under the public Pictures folder,
     * registers it in MediaStore and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, String album) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
        // Its return value is ignored. If the folder cannot be made, the FileOutputStream below
        // throws and the error reaches the caller.
        dir.mkdirs();
        // Saving twice with the same name and album overwrites the earlier file.
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The try block closes the stream even if
            // compression throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The content URI that insert returns is dropped, so callers get only the file path.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }
}
