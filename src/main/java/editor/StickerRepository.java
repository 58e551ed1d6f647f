/*
 * Lists the colour filters in gallery order; a gallery position is an index here, so position 0
 * restores the photo and 3 inverts it.
 */
package editor;

import java.util.Arrays;
import java.util.List;

import model.StickerModel;

/**
 * The filters that the editor's filter gallery lists. The first leaves the photo as it is.
 */
public class StickerRepository {
    /**
     * Invert maps each channel c to 255 - c and keeps alpha, so pixel 0xFF102030 becomes
     * 0xFFEFDFCF; Grey's weights sum to 1, keeping white at 255.
     */
    public static final List<StickerModel> items = Arrays.asList(
            new StickerModel("Original", new float[]{
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0}),
            new StickerModel("Grey", new float[]{
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0, 0, 0, 1, 0}),
            new StickerModel("Sepia", new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0}),
            new StickerModel("Invert", new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}));
}
