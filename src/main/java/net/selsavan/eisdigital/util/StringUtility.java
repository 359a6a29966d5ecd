/*
 * Null-tolerant checks for blank text and a lookup of a string in an array.
 */
package net.selsavan.eisdigital.util;

public class StringUtility {

    /** True for null, "" and blank text. */
    public static boolean isEmpty(String value) {
        // trim strips spaces and control characters, so "  " counts as empty.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Index of value in array, or -1. */
    public static int findPosition(String[] array, String value) {
        if (array != null && value != null) {
            for (int i = 0; i < array.length; i++) {
                // Exact, case-sensitive match; with duplicates the first index wins, and a null
                // array or value gives -1.
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
