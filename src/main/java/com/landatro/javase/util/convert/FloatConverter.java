/*
 * Converts a number or trimmed text to a Float. A double narrows to the nearest float, and text
 * that Float.valueOf rejects gives the default.
 */
package com.landatro.javase.util.convert;

public class FloatConverter extends AbstractConverter<Object, Float> {
    @Override
    protected Float doConvert(Object from, Float defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).floatValue();
        }
        try {
            return Float.valueOf(from.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
