package com.gardatix.christmasphotoframes;

/**
 * Layout resource ids held as plain, non-final ints, one field for each name a caller uses.
 */
public abstract class LayoutIds
{
    public static int activityLandscapeFrame = R.layout.activity_landscape_frame;
    public static int landscapeFrameItem = R.layout.landscape_frame_item;
    public static int unlockDialog = R.layout.dialog_unlock;
    public static int previewDialog = R.layout.dialog_preview;
    public static int activityFullScreen = R.layout.activity_full_screen;
    public static int rateExitDialog = R.layout.dialog_rate_exit;
}
