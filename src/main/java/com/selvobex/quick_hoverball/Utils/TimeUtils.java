/*
 * Formats a date in 24-hour time to the second, using the device's default time zone.
 */
package com.selvobex.quick_hoverball.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * For example "2024-05-01 13:45:09".
     */
    public static String getCurrentTimeByDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // pattern uses numbers only, so the locale does not change the output.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
