/*
 * Converts null strings to empty ones, passing other strings through.
 */
package org.norneto.common.util;

public class StringUtils {

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
