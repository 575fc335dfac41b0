/*
 * Produces a short[] by passing the input to ObjectArrayConverter.toArray with a ShortConverter
 * for each element; a short[] comes back unchanged.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class ShortArrayConverter extends AbstractConverter<Object, short[]> {
    private final ShortConverter element = new ShortConverter();

    @Override
    protected short[] doConvert(Object from, short[] defaultValue) {
        return (short[]) ObjectArrayConverter.toArray(from, short[].class, element, defaultValue);
    }
}
