/*
 * Classifies a class, or an object's runtime class, as a simple data type.
 */
package com.landatro.javase.lang;

import java.util.Date;

public class ObjectUtil {
    /**
     * Basic data types are the primitives, their wrappers, other numbers, String and Date, i.e. the
     * types DataUtil can convert between.
     */
    public static boolean isBaseDataType(Class clazz) {
        // isAssignableFrom also admits subclasses, so BigDecimal or a Date subclass counts, and a
        // null class gives false.
        return clazz != null && (clazz.isPrimitive()
                || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class
                || clazz == Character.class
                || clazz == String.class
                || Date.class.isAssignableFrom(clazz));
    }

    public static boolean isBaseDataType(Object o) {
        // getClass is never primitive, so boxed values match through their wrapper checks.
        return o != null && isBaseDataType(o.getClass());
    }
}
