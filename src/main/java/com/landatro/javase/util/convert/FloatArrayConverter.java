package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class FloatArrayConverter extends AbstractConverter<Object, float[]> {
    private final FloatConverter element = new FloatConverter();

    @Override
    protected float[] doConvert(Object from, float[] defaultValue) {
        if (from instanceof float[]) {
            return (float[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        float[] ret = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            Float v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
