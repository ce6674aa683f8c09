/*
 * Forwards an event name, with optional parameters, to FirebaseAnalytics.logEvent; any exception
 * is caught and logged through AppLog, so callers never see it.
 */
package com.galtevik.barcode.scan.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ramadan.muslim.qibla.utils.AppLog;

/**
 * Sends named events to Firebase Analytics; a failure is only logged.
 */
public final class FBAnalytics {

    private FBAnalytics() {
    }

    public static void onFirebaseEventLog(Context context, String event) {
        // Without parameters an empty Bundle is sent rather than null.
        onFirebaseEventLog(context, event, new Bundle());
    }

    public static void onFirebaseEventLog(Context context, String event, Bundle params) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception e) {
            AppLog.e("FBAnalytics onFirebaseEventLog " + e);
        }
    }
}
