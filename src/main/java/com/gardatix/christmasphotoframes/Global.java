package com.gardatix.christmasphotoframes;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The application. It loads the ads shown inside dialogs and carries the typed text from
 * LandscapeTextActivity back to the editor.
 */
public class Global extends Application {
    private byte[] textBytes;
    private boolean textCancelled;

    public void loadNativeAd(Activity activity, FrameLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public boolean isTextCancelled() {
        return textCancelled;
    }

    public void setTextCancelled(boolean textCancelled) {
        this.textCancelled = textCancelled;
    }

    /** The PNG bytes of the last confirmed text. */
    public byte[] getTextBytes() {
        return textBytes;
    }

    public void setTextBytes(byte[] textBytes) {
        this.textBytes = textBytes;
    }
}
