/*
 * Gives each string resource the callers use a static int field, read as StringIds.x; since no
 * field is final, none is a compile-time constant and every use reads the field when it runs.
 */
package com.gardatix.christmasphotoframes;

/**
 * String resource ids held as plain, non-final ints, one field for each name a caller uses.
 */
public abstract class StringIds
{
    /**
     * Holds the resource id of the ad unit string, not the unit id text; it has to be resolved
     * with getString to get the text.
     */
    public static int bannerAdUnitId = R.string.banner_ad_unit_id;
    public static int unlockTitle = R.string.unlock_title;
    public static int unlockDescription = R.string.unlock_description;
    public static int unlockButton = R.string.unlock_button;
    public static int previewTitle = R.string.preview_title;
    public static int previewButtonText = R.string.preview_button;
    public static int applyText = R.string.apply;
    public static int shareTitle = R.string.share_title;
    public static int shareSubtitle = R.string.share_subtitle;
    public static int shareHint = R.string.share_hint;
    public static int setWallpaper = R.string.set_wallpaper;
    public static int deleteTitle = R.string.delete_title;
    public static int deleteMessage = R.string.delete_message;
    public static int cancel = R.string.cancel;
    public static int ok = R.string.ok;
    public static int wallpaperTitle = R.string.wallpaper_title;
    public static int wallpaperMessage = R.string.wallpaper_message;
    public static int wallpaperSet = R.string.wallpaper_set;
    public static int information = R.string.information;
    public static int permissionMessage = R.string.permission_message;
    public static int settings = R.string.settings;
    public static int no = R.string.no;
}
