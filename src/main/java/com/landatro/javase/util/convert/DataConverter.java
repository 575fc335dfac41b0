package com.landatro.javase.util.convert;

/**
 * Converts a value of type F to type T.
 */
public interface DataConverter<F, T> {
    /** Converts from, giving null when from is null or cannot be converted. */
    T convert(F from);

    /** Converts from, giving defaultValue when from is null or cannot be converted. */
    T convert(F from, T defaultValue);

    /** A description such as "java.lang.Object->java.lang.Integer", or null. */
    String getType();
}
