/*
 * Maps a primitive boolean to one of the two cached Boolean constants.
 */
package com.landatro.javase.lang;

public class BooleanUtil {
    /** Returns the shared Boolean constant instead of a new wrapper. */
    public static Boolean toBoolean(boolean value) {
        return value ? Boolean.TRUE : Boolean.FALSE;
    }
}
