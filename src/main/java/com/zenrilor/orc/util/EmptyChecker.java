/*
 * Emptiness checks for strings and collections that the rest of the code uses instead of its own
 * null tests.
 */
package com.zenrilor.orc.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks: null counts as empty.
 */
public class EmptyChecker {

    public static boolean isEmpty(String str) {
        // Whitespace is not trimmed, so " " counts as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Returns at the first null or empty string. With no arguments it returns false.
     */
    public static boolean isAnyEmpty(String... strs) {
        for (String str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }
}
