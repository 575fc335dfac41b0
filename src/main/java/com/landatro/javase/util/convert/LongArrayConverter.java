package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class LongArrayConverter extends AbstractConverter<Object, long[]> {
    private final LongConverter element = new LongConverter();

    @Override
    protected long[] doConvert(Object from, long[] defaultValue) {
        if (from instanceof long[]) {
            return (long[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        long[] ret = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            Long v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
