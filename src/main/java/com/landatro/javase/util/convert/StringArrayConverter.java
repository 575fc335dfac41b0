/*
 * Produces a String[] by taking the Object[] from ObjectArrayConverter.toArray and writing the
 * string form of each item.
 */
package com.landatro.javase.util.convert;

/**
 * A string is split at ',' into trimmed tokens; arrays and collections give the string form of
 * each element.
 */
public class StringArrayConverter extends AbstractConverter<Object, String[]> {
    @Override
    protected String[] doConvert(Object from, String[] defaultValue) {
        // A String[] is returned as the same array, not a copy.
        if (from instanceof String[]) {
            return (String[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        String[] ret = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf writes a null item as "null", so {1, null} gives {"1","null"}.
            ret[i] = String.valueOf(items[i]);
        }
        return ret;
    }
}
