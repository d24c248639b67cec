package com.brivivo.dmapp.utils;

import android.content.Context;

/**
 * Sizes of the screen in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the status bar; 0 when the system does not say.
     */
    public static int getStatusHeight(Context context) {
        // Looked up by name in the "android" package. An id of 0 means there is no such resource,
        // so 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
