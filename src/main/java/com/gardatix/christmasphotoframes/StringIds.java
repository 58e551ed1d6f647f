package com.gardatix.christmasphotoframes;

import com.gardatix.christmasphotoframes.R.string;

/**
 * String resource ids held as plain, non-final ints, one field for each name a caller uses.
 * The field R hides the class R, so the ids are read through R.string, imported as string.
 */
public abstract class StringIds
{
    public static int bannerAdUnitId = string.banner_ad_unit_id;
    public static int unlockTitle = string.unlock_title;
    public static int unlockDescription = string.unlock_description;
    public static int unlockButton = string.unlock_button;
    public static int previewTitle = string.preview_title;
    public static int previewButtonText = string.preview_button;
    public static int applyText = string.apply;
    public static int a = string.banner_ad_unit_id;
    public static int r = string.share_title;
    public static int R = string.share_subtitle;
    public static int u = string.share_hint;
    public static int z = string.set_wallpaper;
    public static int y = string.delete_title;
    public static int h = string.delete_message;
    public static int B = string.cancel;
    public static int S = string.ok;
    public static int I = string.wallpaper_title;
    public static int P = string.wallpaper_message;
    public static int H = string.wallpaper_set;
    public static int D = string.information;
    public static int i = string.permission_message;
    public static int J = string.settings;
    public static int e = string.no;
}
