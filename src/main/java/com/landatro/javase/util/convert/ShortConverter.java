/*
 * Converts a number or trimmed text to a Short, narrowing as Number.shortValue does, and gives the
 * default for text that is not decimal.
 */
package com.landatro.javase.util.convert;

import java.math.BigDecimal;

/**
 * Numbers are narrowed as by Number; strings are parsed as decimals, so "12" and "12.7" both give 12.
 */
public class ShortConverter extends AbstractConverter<Object, Short> {
    @Override
    protected Short doConvert(Object from, Short defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).shortValue();
        }
        try {
            // The fraction is dropped and only the low 16 bits are kept, so "40000" gives -25536
            // and "12.7" gives 12.
            return new BigDecimal(from.toString().trim()).shortValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
