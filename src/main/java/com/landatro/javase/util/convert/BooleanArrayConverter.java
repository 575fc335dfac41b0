package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class BooleanArrayConverter extends AbstractConverter<Object, boolean[]> {
    private final BooleanConverter element = new BooleanConverter();

    @Override
    protected boolean[] doConvert(Object from, boolean[] defaultValue) {
        if (from instanceof boolean[]) {
            return (boolean[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        boolean[] ret = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            Boolean v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
