/*
 * Holds one shared empty iterator, declared raw so code with any element type can use it.
 */
package com.landatro.javase.util;

import java.util.Collections;
import java.util.Iterator;

public class CollectionUtil {
    public static final Iterator EMPTY_ITERATOR = Collections.emptyIterator();
}
