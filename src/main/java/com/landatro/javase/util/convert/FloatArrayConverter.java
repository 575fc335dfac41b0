/*
 * Produces a float[] by passing the input to ObjectArrayConverter.toArray with a FloatConverter
 * for each element; a float[] comes back unchanged.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class FloatArrayConverter extends AbstractConverter<Object, float[]> {
    private final FloatConverter element = new FloatConverter();

    @Override
    protected float[] doConvert(Object from, float[] defaultValue) {
        return (float[]) ObjectArrayConverter.toArray(from, float[].class, element, defaultValue);
    }
}
