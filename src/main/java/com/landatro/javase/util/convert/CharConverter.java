/*
 * Converts a value to a Character, keeping a Character as it is.
 */
package com.landatro.javase.util.convert;

/**
 * Numbers give the char with that code; other values give the first char of their string form.
 */
public class CharConverter extends AbstractConverter<Object, Character> {
    @Override
    protected Character doConvert(Object from, Character defaultValue) {
        if (from instanceof Character) {
            return (Character) from;
        }
        if (from instanceof Number) {
            // The int is cast to char, which keeps its low 16 bits, so 65 gives 'A' and so does
            // 65601.
            return (char) ((Number) from).intValue();
        }
        String s = from.toString();
        // Only the first char counts, so "xyz" gives 'x'; an empty string form gives the default.
        return s.length() > 0 ? s.charAt(0) : defaultValue;
    }
}
