/*
 * Converts a value to its string form, joining arrays and collections item by item through
 * ObjectArrayConverter.toArray.
 */
package com.landatro.javase.util.convert;

import java.util.Collection;

/**
 * char[] gives its chars, other arrays and collections give their elements joined by ',', and any
 * other value its toString.
 */
public class StringConverter extends AbstractConverter<Object, String> {
    @Override
    protected String doConvert(Object from, String defaultValue) {
        // Checked before the array case, which would join the chars with commas: {'a','b'} gives
        // "ab", not "a,b".
        if (from instanceof char[]) {
            return new String((char[]) from);
        }
        if (from.getClass().isArray() || from instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            // Items are appended in order with ',' between them, so int[]{1,2,3} gives "1,2,3" and
            // an empty array gives ""; a null item is written as "null".
            for (Object item : ObjectArrayConverter.toArray(from)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
            return sb.toString();
        }
        return from.toString();
    }
}
