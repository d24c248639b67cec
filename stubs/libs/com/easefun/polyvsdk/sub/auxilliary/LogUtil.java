/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it writes
 * to the Android log.
 */
package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

/**
 * The SDK's log helper.
 */
public class LogUtil {

    private static final String TAG = "PolyvSDK";

    /** Logs the message at info level; null is logged as "null". */
    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
