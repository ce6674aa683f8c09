/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): every ad request
 * fails with "no fill", so no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Reports the stand-in's only answer, no fill, on the main thread a second after a request. */
public final class NoFill {

    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    public static void report(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.accept(
                new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")), 1000);
    }
}
