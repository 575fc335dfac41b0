/*
 * Null-tolerant string helpers: validity tests that treat whitespace as empty, defaulting,
 * trimming, equality, splitting on one character and decoding bytes.
 */
package com.landatro.javase.lang;

import com.landatro.javase.util.LoggerUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {
    /** A string is valid when it is not null and holds something besides whitespace. */
    public static boolean isValid(String s) {
        // trim drops every character up to the space, so a string of only tabs and newlines is
        // invalid too.
        return s != null && s.trim().length() > 0;
    }

    public static boolean isInvalid(String s) {
        return !isValid(s);
    }

    /** Returns value, or defaultValue when value is not valid. */
    public static String getString(String value, String defaultValue) {
        // A whitespace-only value such as "  " returns defaultValue, not the value itself.
        return isValid(value) ? value : defaultValue;
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null and any string are not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Splits s at every sep, keeping empty tokens, so "a::b" with ':' gives {"a", "", "b"}.
     * A null or empty string gives an empty array.
     */
    public static String[] toStringArray(String s, char sep) {
        if (s == null || s.length() == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        int start = 0;
        int index;
        // Each separator found closes a token and moves start past it, so ":a:" gives {"", "a",
        // ""}, where the last empty token is the text added after the loop.
        while ((index = s.indexOf(sep, start)) >= 0) {
            list.add(s.substring(start, index));
            start = index + 1;
        }
        list.add(s.substring(start));
        return list.toArray(new String[list.size()]);
    }

    /** Decodes bytes with the named charset; an unknown charset falls back to the platform one. */
    public static String toString(byte[] bs, String encoding) {
        try {
            return new String(bs, encoding);
        } catch (UnsupportedEncodingException e) {
            LoggerUtil.error(e);
            return new String(bs);
        }
    }
}
