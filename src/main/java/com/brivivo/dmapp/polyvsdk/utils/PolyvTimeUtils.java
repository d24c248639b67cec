package com.brivivo.dmapp.polyvsdk.utils;

import java.util.Locale;

/**
 * Time formatting of the player and the download lists.
 */
public class PolyvTimeUtils {

    /** "mm:ss", or "hh:mm:ss" from one hour on, for a time in ms. */
    public static String generateTime(long ms) {
        // Negative times show "00:00"; leftover ms are dropped, so 59999 gives "00:59".
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        // e.g. 3723000 ms gives "01:02:03"; under one hour the hours are left out.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
