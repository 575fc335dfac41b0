/*
 * Converts a number or trimmed text to a Double. Text that Double.valueOf rejects gives the
 * default, while "NaN" and "1e3" are accepted.
 */
package com.landatro.javase.util.convert;

public class DoubleConverter extends AbstractConverter<Object, Double> {
    @Override
    protected Double doConvert(Object from, Double defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).doubleValue();
        }
        try {
            return Double.valueOf(from.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
