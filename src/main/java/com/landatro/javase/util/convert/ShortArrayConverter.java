package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class ShortArrayConverter extends AbstractConverter<Object, short[]> {
    private final ShortConverter element = new ShortConverter();

    @Override
    protected short[] doConvert(Object from, short[] defaultValue) {
        if (from instanceof short[]) {
            return (short[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        short[] ret = new short[items.length];
        for (int i = 0; i < items.length; i++) {
            Short v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
