/*
 * Converts a value to java.sql.Timestamp through DateConverter.toDate, giving the default when the
 * value cannot be read.
 */
package com.landatro.javase.util.convert;

import java.sql.Timestamp;
import java.util.Date;

/** Reads values as DateConverter does. */
public class TimestampConverter extends AbstractConverter<Object, Timestamp> {
    @Override
    protected Timestamp doConvert(Object from, Timestamp defaultValue) {
        if (from instanceof Timestamp) {
            return (Timestamp) from;
        }
        Date d = DateConverter.toDate(from);
        // The Timestamp takes d's milliseconds, so its nanos carry at most millisecond precision.
        return d == null ? defaultValue : new Timestamp(d.getTime());
    }
}
