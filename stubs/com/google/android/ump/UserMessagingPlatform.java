/*
 * Stand-in for Google's User Messaging Platform (user-messaging-platform, not served here): it
 * hands out consent information whose status is always unknown (0).
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> 0;
    }
}
