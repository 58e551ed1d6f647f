/*
 * Callbacks from ImageManager.apply: onProcessingStarted before filtering, onImageUpdated after.
 */
package editor;

import android.graphics.Bitmap;

public interface ImageUpdateListener {
    void onImageUpdated(Bitmap oldBm, Bitmap newBm);

    void onProcessingStarted();
}
