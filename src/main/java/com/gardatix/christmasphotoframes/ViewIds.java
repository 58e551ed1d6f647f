package com.gardatix.christmasphotoframes;

/**
 * View ids held as plain, non-final ints, one field for each name a caller uses.
 */
public abstract class ViewIds
{
    public static int rootLayout = R.id.main_layout;
    public static int adContainer = R.id.adContainer;
    public static int recyclerView = R.id.recycler_view;
    public static int backButton = R.id.back_button;
    public static int titleText = R.id.title;
    public static int progressBar = R.id.progress_bar;
    public static int descriptionText = R.id.content;
    public static int actionButton = R.id.action_button;
    public static int dialogImage = R.id.dialog_image;
    public static int closeButton = R.id.imgClose;
    public static int applyButton = R.id.apply_button;
    public static int previewImage = R.id.preview_image;
    public static int frameImage = R.id.frame_image;
    public static int itemLayout = R.id.item_layout;
    public static int lockIcon = R.id.lock_icon;
    public static int watchIcon = R.id.watch_icon;
    public static int O0 = R.id.main_layout;
    public static int c = R.id.adContainer;
    public static int d = R.id.button_layout;
    public static int f0 = R.id.home_button;
    public static int i0 = R.id.delete_button;
    public static int n0 = R.id.share_image;
    public static int k0 = R.id.facebook_button;
    public static int r0 = R.id.whatsapp_button;
    public static int o0 = R.id.instagram_button;
    public static int q0 = R.id.more_button;
    public static int d1 = R.id.wallpaper_button;
    public static int D1 = R.id.title_text;
    public static int H1 = R.id.subtitle_text;
    public static int E1 = R.id.hint_text;
    public static int F1 = R.id.action_text;
    public static int P0 = R.id.ad_container_layout;
    public static int z1 = R.id.title;
    public static int v1 = R.id.content;
    public static int x1 = R.id.button1;
    public static int C1 = R.id.button2;
}
