package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class IntArrayConverter extends AbstractConverter<Object, int[]> {
    private final IntegerConverter element = new IntegerConverter();

    @Override
    protected int[] doConvert(Object from, int[] defaultValue) {
        if (from instanceof int[]) {
            return (int[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        int[] ret = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            Integer v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
