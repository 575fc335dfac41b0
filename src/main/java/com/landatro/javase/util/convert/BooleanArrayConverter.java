/*
 * Turns a value into a boolean[] by handing it, the target array type and a BooleanConverter for
 * the elements to ObjectArrayConverter.toArray.
 */
package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class BooleanArrayConverter extends AbstractConverter<Object, boolean[]> {
    /**
     * One element converter is created per instance and reused on every call.
     */
    private final BooleanConverter element = new BooleanConverter();

    @Override
    protected boolean[] doConvert(Object from, boolean[] defaultValue) {
        return (boolean[]) ObjectArrayConverter.toArray(from, boolean[].class, element, defaultValue);
    }
}
