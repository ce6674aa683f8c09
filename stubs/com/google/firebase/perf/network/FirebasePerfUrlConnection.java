/*
 * Stand-in for Firebase Performance's URL instrumentation (firebase-perf, not served here): the
 * connection is returned as it is given, unmeasured.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
