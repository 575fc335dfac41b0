/*
 * A callback interface whose next method receives a raw, untyped Function.
 */
package org.milavia;

public interface FunctionIterator {

    void next(Function function);
}
