/*
 * Converts a number or trimmed text to an Integer, narrowing as Number.intValue does, and gives
 * the default for text that is not decimal.
 */
package com.landatro.javase.util.convert;

import java.math.BigDecimal;

/**
 * Numbers are narrowed as by Number; strings are parsed as decimals, so "12" and "12.7" both give 12.
 */
public class IntegerConverter extends AbstractConverter<Object, Integer> {
    @Override
    protected Integer doConvert(Object from, Integer defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).intValue();
        }
        try {
            // The fraction is dropped and only the low 32 bits are kept, so "3000000000" gives
            // -1294967296 and "1e3" gives 1000.
            return new BigDecimal(from.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
