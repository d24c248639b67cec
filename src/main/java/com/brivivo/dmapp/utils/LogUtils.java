package com.brivivo.dmapp.utils;

import android.util.Log;

/**
 * The app's debug log under one tag.
 */
public class LogUtils {
    private static final String TAG = "dmapp";

    public static void i(String msg) {
        // valueOf turns null into "null", because Log.i throws on a null message.
        Log.i(TAG, String.valueOf(msg));
    }
}
