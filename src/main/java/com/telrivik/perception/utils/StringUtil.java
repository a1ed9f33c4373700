/*
 * Null-tolerant whitespace helpers for strings.
 */
package com.telrivik.perception.utils;

public class StringUtil {

    /**
     * Drops every whitespace character; null gives "".
     */
    public static String removeSpace(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static boolean isBlank(String s) {
        // trim drops only characters up to U+0020, so other Unicode whitespace counts as content.
        return s == null || s.trim().length() == 0;
    }
}
