package com.landatro.javase.util.convert;

/**
 * A string gives its chars; arrays and collections give one char per element.
 */
public class CharArrayConverter extends AbstractConverter<Object, char[]> {
    private final CharConverter element = new CharConverter();

    @Override
    protected char[] doConvert(Object from, char[] defaultValue) {
        if (from instanceof char[]) {
            return (char[]) from;
        }
        if (from instanceof String) {
            return ((String) from).toCharArray();
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        char[] ret = new char[items.length];
        for (int i = 0; i < items.length; i++) {
            Character v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
