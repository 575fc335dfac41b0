/*
 * Maps a value to Boolean by checking its type first: a Boolean as is, a Number by comparison with
 * zero, anything else through its trimmed, lowercased toString.
 */
package com.landatro.javase.util.convert;

/**
 * Numbers are true when not zero; strings "true", "1", "yes", "y", "on" are true and "false", "0",
 * "no", "n", "off" are false, ignoring case. Anything else gives the default.
 */
public class BooleanConverter extends AbstractConverter<Object, Boolean> {
    @Override
    protected Boolean doConvert(Object from, Boolean defaultValue) {
        if (from instanceof Boolean) {
            return (Boolean) from;
        }
        if (from instanceof Number) {
            // Compared as a double, so 0.5 and NaN are true while 0 and -0.0 are false.
            return ((Number) from).doubleValue() != 0;
        }
        String s = from.toString().trim().toLowerCase();
        if (s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("y") || s.equals("on")) {
            return Boolean.TRUE;
        }
        if (s.equals("false") || s.equals("0") || s.equals("no") || s.equals("n") || s.equals("off")) {
            return Boolean.FALSE;
        }
        // Text such as "2" or "maybe" matches neither list and returns the caller's default.
        return defaultValue;
    }
}
