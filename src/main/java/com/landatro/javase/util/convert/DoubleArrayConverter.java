package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class DoubleArrayConverter extends AbstractConverter<Object, double[]> {
    private final DoubleConverter element = new DoubleConverter();

    @Override
    protected double[] doConvert(Object from, double[] defaultValue) {
        if (from instanceof double[]) {
            return (double[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        double[] ret = new double[items.length];
        for (int i = 0; i < items.length; i++) {
            Double v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
