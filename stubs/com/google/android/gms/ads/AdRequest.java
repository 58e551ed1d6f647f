/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: plain, no network, it
 * never shows an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
