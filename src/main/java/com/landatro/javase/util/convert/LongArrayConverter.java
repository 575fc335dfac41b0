/*
 * Produces a long[] by passing the input to ObjectArrayConverter.toArray with a LongConverter for
 * each element; a long[] comes back unchanged.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class LongArrayConverter extends AbstractConverter<Object, long[]> {
    private final LongConverter element = new LongConverter();

    @Override
    protected long[] doConvert(Object from, long[] defaultValue) {
        return (long[]) ObjectArrayConverter.toArray(from, long[].class, element, defaultValue);
    }
}
