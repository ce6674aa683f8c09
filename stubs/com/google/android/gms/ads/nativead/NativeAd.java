/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): every ad request
 * fails with "no fill", so no ad is ever loaded or shown.
 */
package com.google.android.gms.ads.nativead;

/** A native ad's assets; the stand-in never delivers one. */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
