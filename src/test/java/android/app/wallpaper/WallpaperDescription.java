package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its signatures, and
 * on SDK 35 WallpaperManager cannot load without it. Tests only; nothing creates one.
 */
public final class WallpaperDescription {
}
