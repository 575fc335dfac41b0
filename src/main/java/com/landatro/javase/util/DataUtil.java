/*
 * Every typed getter funnels into convert, which looks up a converter by a lowercase type key and
 * hands it the value and the caller's default; the getter then casts the result back to its own
 * type. getObject instead looks up by class and passes no default. The getDate overload that takes
 * a DateFormat parses strings itself and sends everything else through the date converter.
 */
package com.landatro.javase.util;

import com.landatro.javase.util.convert.Converters;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Converts loosely typed values (strings, numbers, arrays...) to the requested type through the
 * registered converters, falling back to the given default when the value is null or cannot be
 * converted.
 */
public class DataUtil {
    private static Object convert(String type, Object value, Object defaultValue) {
        // The key picks the converter, and the default travels with the value so the converter can
        // return it instead.
        return Converters.getConverter(type).convert(value, defaultValue);
    }

    public static Object getObject(Class clazz, Object value) {
        // No default is supplied, so the result for a value that can't be converted is decided by
        // that class's converter alone.
        return Converters.getConverter(clazz).convert(value);
    }

    public static String getString(Object value, String defaultValue) {
        return (String) convert("string", value, defaultValue);
    }

    public static String[] getStringArray(Object value, String[] defaultValue) {
        return (String[]) convert("string_array", value, defaultValue);
    }

    public static byte getByte(Object value, byte defaultValue) {
        // The primitive default is boxed on the way in and the Byte result unboxed on the way out;
        // the other primitive getters follow the same pattern.
        return (Byte) convert("byte", value, defaultValue);
    }

    public static byte[] getByteArray(Object value, byte[] defaultValue) {
        return (byte[]) convert("byte_array", value, defaultValue);
    }

    public static char getChar(Object value, char defaultValue) {
        return (Character) convert("char", value, defaultValue);
    }

    public static char[] getCharArray(Object value, char[] defaultValue) {
        return (char[]) convert("char_array", value, defaultValue);
    }

    public static boolean getBoolean(Object value, boolean defaultValue) {
        return (Boolean) convert("boolean", value, defaultValue);
    }

    public static boolean[] getBooleanArray(Object value, boolean[] defaultValue) {
        return (boolean[]) convert("boolean_array", value, defaultValue);
    }

    public static short getShort(Object value, short defaultValue) {
        return (Short) convert("short", value, defaultValue);
    }

    public static short[] getShortArray(Object value, short[] defaultValue) {
        return (short[]) convert("short_array", value, defaultValue);
    }

    public static int getInt(Object value, int defaultValue) {
        return (Integer) convert("int", value, defaultValue);
    }

    public static int[] getIntArray(Object value, int[] defaultValue) {
        return (int[]) convert("int_array", value, defaultValue);
    }

    public static long getLong(Object value, long defaultValue) {
        return (Long) convert("long", value, defaultValue);
    }

    public static long[] getLongArray(Object value, long[] defaultValue) {
        return (long[]) convert("long_array", value, defaultValue);
    }

    public static float getFloat(Object value, float defaultValue) {
        return (Float) convert("float", value, defaultValue);
    }

    public static float[] getFloatArray(Object value, float[] defaultValue) {
        return (float[]) convert("float_array", value, defaultValue);
    }

    public static double getDouble(Object value, double defaultValue) {
        return (Double) convert("double", value, defaultValue);
    }

    public static double[] getDoubleArray(Object value, double[] defaultValue) {
        return (double[]) convert("double_array", value, defaultValue);
    }

    public static Date getDate(Object value) {
        // With a null default, a value that can't become a date yields null.
        return getDate(value, (Date) null);
    }

    public static Date getDate(Object value, Date defaultValue) {
        return (Date) convert("date", value, defaultValue);
    }

    /** A string is parsed with the given format; any other value is converted as by getDate(Object). */
    public static Date getDate(Object value, DateFormat format) {
        // The given format is used directly, and DateFormat keeps parse state in the instance, so
        // one format shared across threads can give wrong results.
        if (value instanceof String) {
            try {
                // The text is trimmed first; DateFormat.parse may stop before the end, so trailing
                // text after a valid date does not cause a failure.
                return format.parse(((String) value).trim());
            } catch (ParseException e) {
                // A parse failure returns null directly instead of trying the date converter.
                return null;
            }
        }
        // Non-string values, null included, take the converter route with a null default.
        return getDate(value);
    }
}
