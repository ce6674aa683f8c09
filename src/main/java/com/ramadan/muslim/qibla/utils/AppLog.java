/*
 * Sends each message to Android's error log under one fixed tag.
 */
package com.ramadan.muslim.qibla.utils;

import android.util.Log;

/**
 * Error logging under one tag.
 */
public final class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void e(String message) {
        // String.valueOf turns a null message into the text null.
        Log.e(TAG, String.valueOf(message));
    }
}
