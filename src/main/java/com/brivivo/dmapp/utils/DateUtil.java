package com.brivivo.dmapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * The milliseconds since 1970 of a date written in the pattern, e.g. "yyyy-MM-dd HH:mm:ss";
     * 0 when the text does not fit the pattern.
     */
    public static long getDataToMillis(String pattern, String date) {
        // A null date gives 0, like text that doesn't fit the pattern, so 0 cannot be told apart
        // from the epoch.
        if (date == null) {
            return 0;
        }
        try {
            // Parsed in the device's default time zone, so the same text gives different millis in
            // different zones.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
