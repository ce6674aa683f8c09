/*
 * Stand-in for Google's User Messaging Platform (user-messaging-platform, not served here):
 * consent is never asked, so its status stays unknown.
 */
package com.google.android.ump;

public interface ConsentInformation {

    int getConsentStatus();
}
