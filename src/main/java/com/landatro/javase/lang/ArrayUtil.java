/*
 * Null-or-empty checks for arrays; byte[] and char[] need their own overloads because primitive
 * arrays are not Object[].
 */
package com.landatro.javase.lang;

public class ArrayUtil {
    /** An array is valid when it is not null and not empty. */
    public static boolean isValid(byte[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isValid(char[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isValid(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Exactly the negation, so null and length 0 both count as invalid.
     */
    public static boolean isInvalid(Object[] array) {
        return !isValid(array);
    }
}
