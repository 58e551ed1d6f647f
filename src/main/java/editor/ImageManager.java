package editor;

import android.graphics.Bitmap;

import model.StickerModel;

/**
 * Holds the editor's original photo and its last filtered copy, and makes filtered copies.
 */
public class ImageManager {
    private static final ImageManager instance = new ImageManager();
    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;
    private ImageUpdateListener listener;

    public static ImageManager getInstance() {
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        filteredBitmap = null;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setListener(ImageUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Makes a new bitmap by passing every pixel of the original through the filter's colour
     * matrix, then tells the listener the bitmap shown before and the new one. Without a photo there
     * is nothing to filter.
     */
    public void apply(StickerModel filter) {
        if (originalBitmap == null) {
            return;
        }
        if (listener != null) {
            listener.onProcessingStarted();
        }
        Bitmap oldBitmap = filteredBitmap != null ? filteredBitmap : originalBitmap;
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] pixels = new int[width * height];
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = filter.colorMatrix;
        for (int i = 0; i < pixels.length; i++) {
            int[] in = {(pixels[i] >> 16) & 255, (pixels[i] >> 8) & 255, pixels[i] & 255, pixels[i] >>> 24};
            int[] out = new int[4];
            for (int row = 0; row < 4; row++) {
                float value = m[row * 5] * in[0] + m[row * 5 + 1] * in[1] + m[row * 5 + 2] * in[2]
                        + m[row * 5 + 3] * in[3] + m[row * 5 + 4];
                out[row] = Math.max(0, Math.min(255, Math.round(value)));
            }
            pixels[i] = (out[3] << 24) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
        filteredBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (listener != null) {
            listener.onImageUpdated(oldBitmap, filteredBitmap);
        }
    }
}
