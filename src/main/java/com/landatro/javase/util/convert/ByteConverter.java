/*
 * Converts a number, or the trimmed text of any other value, to a Byte, giving the default when
 * the text is not a decimal number.
 */
package com.landatro.javase.util.convert;

import java.math.BigDecimal;

/**
 * Numbers are narrowed as by Number; strings are parsed as decimals, so "12" and "12.7" both give 12.
 */
public class ByteConverter extends AbstractConverter<Object, Byte> {
    @Override
    protected Byte doConvert(Object from, Byte defaultValue) {
        if (from instanceof Number) {
            return ((Number) from).byteValue();
        }
        try {
            // BigDecimal also takes exponents, so "1e2" gives 100; the fraction is dropped and
            // only the low 8 bits are kept, so "300" gives 44.
            return new BigDecimal(from.toString().trim()).byteValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
