/*
 * Stand-in for droidninja's file picker library, which no registry here serves: a plain picker
 * screen over the images in MediaStore.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class FilePickerBuilder {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_TITLE = "TITLE";
    private final Intent extras = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        extras.putExtra(EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** The photos shown as already chosen. */
    public FilePickerBuilder setSelectedFiles(ArrayList<Uri> selectedFiles) {
        extras.putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, new ArrayList<>(selectedFiles));
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        extras.putExtra(EXTRA_THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        extras.putExtra(EXTRA_TITLE, title);
        return this;
    }

    // This plain picker lists only images, in one flat list, so the options below change nothing.
    public FilePickerBuilder setImageSizeLimit(int sizeInMb) {
        return this;
    }

    public FilePickerBuilder setVideoSizeLimit(int sizeInMb) {
        return this;
    }

    public FilePickerBuilder setSpan(FilePickerConst.SPAN_TYPE spanType, int count) {
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean status) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean status) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean status) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean status) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean status) {
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean status) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, FilePickerActivity.class).putExtras(extras), requestCode);
    }
}
