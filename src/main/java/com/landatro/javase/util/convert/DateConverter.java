/*
 * Reads dates from a Date, Calendar, number or text. toDate does the reading and returns null on
 * failure, and doConvert and the time converters map that null to their default. Text is tried
 * against each pattern in turn, then as a plain millisecond count.
 */
package com.landatro.javase.util.convert;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Numbers are milliseconds since 1970; strings are read in one of the formats below, or as
 * milliseconds when they hold only a number.
 */
public class DateConverter extends AbstractConverter<Object, Date> {
    /**
     * Tried in this order. A match must use the whole string, so each pattern accepts only text of
     * its own shape, and "2020/01/02" matches only "yyyy/MM/dd". A bare "HH:mm:ss" gives that time
     * on 1 January 1970.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "HH:mm:ss"};

    @Override
    protected Date doConvert(Object from, Date defaultValue) {
        Date ret = toDate(from);
        return ret == null ? defaultValue : ret;
    }

    /** Shared with TimeConverter and TimestampConverter; null when from cannot be read. */
    static Date toDate(Object from) {
        // A Date is returned as the same object, not a copy.
        if (from instanceof Date) {
            return (Date) from;
        }
        if (from instanceof Calendar) {
            return ((Calendar) from).getTime();
        }
        if (from instanceof Number) {
            return new Date(((Number) from).longValue());
        }
        String s = from.toString().trim();
        for (String pattern : PATTERNS) {
            // The whole string must match, so "yyyy-MM-dd" does not take a prefix of a longer one.
            ParsePosition pos = new ParsePosition(0);
            // A new SimpleDateFormat is made for each attempt because instances are not
            // thread-safe; it reads in the JVM's default time zone and locale.
            Date d = new SimpleDateFormat(pattern).parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        try {
            // Text made only of digits, such as "86400000", reaches this point and is taken as
            // milliseconds, here one day after the epoch; any other text gives null.
            return new Date(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
