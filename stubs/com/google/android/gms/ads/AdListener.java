/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): every ad request
 * fails with "no fill", so no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
