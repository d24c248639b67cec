package com.brivivo.dmapp.polyvsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen helpers of the player.
 */
public class PolyvScreenUtils {

    /** Height in px of a 16:9 player as wide as the screen in portrait (its shorter side). */
    public static int generateHeight16_9(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The shorter side, so the height is the same in landscape, e.g. 1080x1920 gives 1080 * 9
        // / 16 = 607 (607.5 truncated).
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        return width * 9 / 16;
    }

    public static boolean isLandscape(Context context) {
        // Only landscape gives true; portrait and undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
