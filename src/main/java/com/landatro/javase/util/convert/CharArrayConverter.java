/*
 * Produces a char[]: a string gives its own chars, and any other input goes through
 * ObjectArrayConverter.toArray with a CharConverter per element.
 */
package com.landatro.javase.util.convert;

/**
 * A string gives its chars; arrays and collections give one char per element.
 */
public class CharArrayConverter extends AbstractConverter<Object, char[]> {
    private final CharConverter element = new CharConverter();

    @Override
    protected char[] doConvert(Object from, char[] defaultValue) {
        // Handled first because the shared path would split a string at commas, turning "a,b" into
        // {'a','b'} instead of {'a',',','b'}.
        if (from instanceof String) {
            return ((String) from).toCharArray();
        }
        return (char[]) ObjectArrayConverter.toArray(from, char[].class, element, defaultValue);
    }
}
