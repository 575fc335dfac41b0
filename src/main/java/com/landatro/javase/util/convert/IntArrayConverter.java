/*
 * Produces an int[] by passing the input to ObjectArrayConverter.toArray with an IntegerConverter
 * for each element; an int[] comes back unchanged.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class IntArrayConverter extends AbstractConverter<Object, int[]> {
    private final IntegerConverter element = new IntegerConverter();

    @Override
    protected int[] doConvert(Object from, int[] defaultValue) {
        return (int[]) ObjectArrayConverter.toArray(from, int[].class, element, defaultValue);
    }
}
