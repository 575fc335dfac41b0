/*
 * Converts a value to java.sql.Time through DateConverter.toDate, giving the default when the
 * value cannot be read.
 */
package com.landatro.javase.util.convert;

import java.sql.Time;
import java.util.Date;

/** Reads values as DateConverter does. */
public class TimeConverter extends AbstractConverter<Object, Time> {
    @Override
    protected Time doConvert(Object from, Time defaultValue) {
        if (from instanceof Time) {
            return (Time) from;
        }
        Date d = DateConverter.toDate(from);
        // Time keeps the full millisecond value, so the date part of d is kept too.
        return d == null ? defaultValue : new Time(d.getTime());
    }
}
