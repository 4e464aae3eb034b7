// Replacement for blankj utilcode's StringUtils (the served 1.30.7 is built on AndroidX and does
// not fit this support-library app): only the members this app calls.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or a string of whitespace only.
     */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
