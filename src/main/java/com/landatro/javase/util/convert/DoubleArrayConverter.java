/*
 * Produces a double[] by passing the input to ObjectArrayConverter.toArray with a DoubleConverter
 * for each element; a double[] comes back unchanged.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class DoubleArrayConverter extends AbstractConverter<Object, double[]> {
    private final DoubleConverter element = new DoubleConverter();

    @Override
    protected double[] doConvert(Object from, double[] defaultValue) {
        return (double[]) ObjectArrayConverter.toArray(from, double[].class, element, defaultValue);
    }
}
