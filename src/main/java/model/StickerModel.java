package model;

/**
 * A colour filter: its name and a 4x5 colour matrix in the row order of
 * android.graphics.ColorMatrix, applied to red, green, blue, alpha and a constant.
 */
public class StickerModel {
    public final String name;
    public final float[] colorMatrix;

    public StickerModel(String name, float[] colorMatrix) {
        this.name = name;
        this.colorMatrix = colorMatrix;
    }
}
