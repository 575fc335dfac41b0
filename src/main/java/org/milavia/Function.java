/*
 * A one-argument callback with a result; the tests register such functions by name with
 * FunctionFactory.
 */
package org.milavia;

public interface Function<P, R> {

    R apply(P param);
}
