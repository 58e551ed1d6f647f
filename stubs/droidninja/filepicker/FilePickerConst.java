/*
 * Stand-in for droidninja's file picker library, which no registry here serves: a plain picker
 * screen over the images in MediaStore.
 */
package droidninja.filepicker;

public class FilePickerConst {
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    public enum SPAN_TYPE { FOLDER_SPAN, DETAIL_SPAN }
}
