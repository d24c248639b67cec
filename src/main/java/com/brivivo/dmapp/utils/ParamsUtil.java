package com.brivivo.dmapp.utils;

import java.util.Locale;

/**
 * Formatting of the audio player's times.
 */
public class ParamsUtil {

    /**
     * Milliseconds as "mm:ss" (minutes beyond 59 keep counting).
     */
    public static String millsecondsToStr(int milliseconds) {
        int seconds = Math.max(milliseconds, 0) / 1000;
        // Minutes are not wrapped, e.g. 3725000 ms gives "62:05"; negatives give "00:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
