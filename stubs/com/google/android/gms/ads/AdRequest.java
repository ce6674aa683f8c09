/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): every ad request
 * fails with "no fill", so no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
