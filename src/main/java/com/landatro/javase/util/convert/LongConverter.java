/*
 * Converts a number or trimmed text to a Long, giving the default when the text is not a decimal
 * number.
 */
package com.landatro.javase.util.convert;

import java.math.BigDecimal;

/**
 * Numbers are narrowed as by Number; strings are parsed as decimals, so "12" and "12.7" both give 12.
 */
public class LongConverter extends AbstractConverter<Object, Long> {
    @Override
    protected Long doConvert(Object from, Long defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).longValue();
        }
        try {
            // The fraction is cut toward zero, so "-12.7" gives -12, and "1e3" gives 1000.
            return new BigDecimal(from.toString().trim()).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
