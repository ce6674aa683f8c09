/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): every ad request
 * fails with "no fill", so no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
