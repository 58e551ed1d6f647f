/*
 * Gives each view id the callers look up a static int field, read as ViewIds.x; the fields are not
 * final, so each use reads the id at run time. Several field names differ from their id names, so
 * search by the R.id name when tracing a view.
 */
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
    /**
     * closeButton is the imgClose view, the same id the sticker dialog's close button uses in
     * EditorStickerTextTest.
     */
    public static int closeButton = R.id.imgClose;
    public static int applyButton = R.id.apply_button;
    public static int previewImage = R.id.preview_image;
    public static int frameImage = R.id.frame_image;
    public static int itemLayout = R.id.item_layout;
    public static int lockIcon = R.id.lock_icon;
    public static int watchIcon = R.id.watch_icon;
    public static int buttonLayout = R.id.button_layout;
    public static int homeButton = R.id.home_button;
    public static int deleteButton = R.id.delete_button;
    public static int shareImage = R.id.share_image;
    public static int facebookButton = R.id.facebook_button;
    public static int whatsappButton = R.id.whatsapp_button;
    public static int instagramButton = R.id.instagram_button;
    public static int moreButton = R.id.more_button;
    public static int wallpaperButton = R.id.wallpaper_button;
    public static int shareTitleText = R.id.title_text;
    public static int subtitleText = R.id.subtitle_text;
    public static int hintText = R.id.hint_text;
    public static int actionText = R.id.action_text;
    public static int adContainerLayout = R.id.ad_container_layout;
    /**
     * cancelButton and okButton map to button1 and button2; in the editor's exit dialog,
     * EditorSaveTest shows button1 dismisses it and button2 leaves.
     */
    public static int cancelButton = R.id.button1;
    public static int okButton = R.id.button2;
}
