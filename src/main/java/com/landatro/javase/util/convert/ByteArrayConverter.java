package com.landatro.javase.util.convert;

/**
 * Converts a comma-separated string, an array or a collection element by element; one element
 * that cannot be converted gives the default.
 */
public class ByteArrayConverter extends AbstractConverter<Object, byte[]> {
    private final ByteConverter element = new ByteConverter();

    @Override
    protected byte[] doConvert(Object from, byte[] defaultValue) {
        if (from instanceof byte[]) {
            return (byte[]) from;
        }
        Object[] items = ObjectArrayConverter.toArray(from);
        byte[] ret = new byte[items.length];
        for (int i = 0; i < items.length; i++) {
            Byte v = element.convert(items[i]);
            if (v == null) {
                return defaultValue;
            }
            ret[i] = v;
        }
        return ret;
    }
}
