/*
 * Formats a date with a pattern, creating a new SimpleDateFormat on each call, which uses the
 * default locale and time zone.
 */
package com.landatro.javase.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /** Formats date with a SimpleDateFormat pattern such as "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
