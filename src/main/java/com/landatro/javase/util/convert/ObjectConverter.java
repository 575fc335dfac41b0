/*
 * Passes the input through unchanged; doConvert ignores the default, so the result is always the
 * input itself.
 */
package com.landatro.javase.util.convert;

/**
 * Fallback for unknown types: the value is returned unchanged.
 */
public class ObjectConverter extends AbstractConverter<Object, Object> {
    @Override
    protected Object doConvert(Object from, Object defaultValue) {
        return from;
    }
}
