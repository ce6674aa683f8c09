package com.ramadan.muslim.qibla.utils;

import com.galtevik.barcode.scan.BuildConfig;

/**
 * Tells which kind of build is running.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
