/*
 * Both checks get the active network through getActiveNetworkInfo. A missing ConnectivityManager,
 * or no active network, counts as not connected.
 */
package com.brivivo.dmapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the network connection.
 */
public class NetWorkUtils {

    /**
     * Whether any network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the connected network is Wi-Fi.
     */
    public static boolean isWIFI(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when the service or an active network is missing, and both callers check
        // for null before calling isConnected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
