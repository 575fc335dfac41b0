/*
 * Produces a byte[] by passing the input to ObjectArrayConverter.toArray with a ByteConverter for
 * each element; a byte[] input comes back as the same array.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class ByteArrayConverter extends AbstractConverter<Object, byte[]> {
    private final ByteConverter element = new ByteConverter();

    @Override
    protected byte[] doConvert(Object from, byte[] defaultValue) {
        return (byte[]) ObjectArrayConverter.toArray(from, byte[].class, element, defaultValue);
    }
}
