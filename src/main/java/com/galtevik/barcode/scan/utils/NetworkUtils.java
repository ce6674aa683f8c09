/*
 * Reports whether the device's active network uses cellular, Wi-Fi or VPN transport. Any other
 * transport, no active network, or an exception gives false.
 */
package com.galtevik.barcode.scan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkUtils {

    /**
     * This is an utility class, with static methods, so make sure it
     * can't be instantiated.
     */
    private NetworkUtils() {
    }


    ////////////////// checkNetwork is use for check network connectivity ////////////////////////////////
    public static boolean isNetworkAvailable(Context activity) {
        // A null service leaves the result false without querying further.
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable = false;

        if (connMgr != null) {
            try {
                Network network = connMgr.getActiveNetwork();
                if (network != null) {
                    // getNetworkCapabilities can return null for a network that disconnected in
                    // the meantime. The resulting exception is swallowed below and the result
                    // stays false.
                    NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
                    // Only the transport type is tested. Whether the network actually reaches the
                    // internet is not checked, so a connected Wi-Fi without internet access still
                    // returns true.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        isNetworkAvailable = true;

                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        isNetworkAvailable = true;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        isNetworkAvailable = true;
                    } else {
                        isNetworkAvailable = false;
                    }
                } else {
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {
            }
        }

        return isNetworkAvailable;

    }
}
