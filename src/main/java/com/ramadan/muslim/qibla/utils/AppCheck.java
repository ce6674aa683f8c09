package com.ramadan.muslim.qibla.utils;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * Starts Firebase and installs App Check with the Play Integrity provider; a failure is logged and start-up
 * goes on.
 */
public final class AppCheck {

    private AppCheck() {
    }

    public static void setAppCheck(Application application) {
        try {
            FirebaseApp.initializeApp(application);
            FirebaseAppCheck.getInstance()
                    .installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        } catch (Exception e) {
            AppLog.e("AppCheck setAppCheck " + e);
        }
    }
}
