/*
 * Turns any value into an array. The one-argument toArray makes an Object[] from an array, a
 * collection, a comma-separated string or a single value. The four-argument toArray builds on it:
 * it runs each item through an element converter into a typed array, and if any item fails, the
 * whole call gives the default.
 */
package com.landatro.javase.util.convert;

import com.landatro.javase.lang.StringUtil;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Object arrays are returned as they are, primitive arrays and collections are copied into a new
 * array, a string is split at ',' and any other value is wrapped into a one-element array.
 */
public class ObjectArrayConverter extends AbstractConverter<Object, Object[]> {
    @Override
    protected Object[] doConvert(Object from, Object[] defaultValue) {
        return toArray(from);
    }

    /** Shared by the other array converters; a string gives its trimmed tokens, "" none. */
    static Object[] toArray(Object from) {
        if (from instanceof Object[]) {
            // The input array itself is returned, so writing into the result also writes into the
            // input.
            return (Object[]) from;
        }
        if (from instanceof Collection) {
            return ((Collection) from).toArray();
        }
        if (from instanceof String) {
            // Each token is trimmed, so " 1, 2 ,3 " gives {"1","2","3"}.
            String[] tokens = StringUtil.toStringArray(((String) from).trim(), ',');
            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = tokens[i].trim();
            }
            return tokens;
        }
        // Primitive arrays are boxed item by item, so int[]{1,2} gives {Integer 1, Integer 2}.
        if (from.getClass().isArray()) {
            Object[] ret = new Object[Array.getLength(from)];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = Array.get(from, i);
            }
            return ret;
        }
        // Any other value, such as the Integer 5, becomes {5}, so IntArrayConverter turns 5 into
        // {5}.
        return new Object[]{from};
    }

    /**
     * Shared by the primitive array converters: an array of the type is returned as it is, else
     * each element goes through element; one that cannot be converted gives the default.
     */
    static Object toArray(Object from, Class<?> type, DataConverter element, Object defaultValue) {
        if (type.isInstance(from)) {
            return from;
        }
        Object[] items = toArray(from);
        // The result has one slot per item, so an empty collection gives an empty array, not the
        // default.
        Object ret = Array.newInstance(type.getComponentType(), items.length);
        for (int i = 0; i < items.length; i++) {
            // The one-argument convert gives null for an item it cannot read, so "1,x,3" through
            // IntArrayConverter returns the default and not a partial array.
            Object v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            // Array.set unboxes the converted value into the primitive slot.
            Array.set(ret, i, v);
        }
        return ret;
    }
}
