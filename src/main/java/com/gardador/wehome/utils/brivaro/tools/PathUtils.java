/*
 * Joins path pieces by plain concatenation, with no separators added.
 */
package com.gardador.wehome.utils.brivaro.tools;

public class PathUtils {

    /** The parts joined as they are, e.g. ("/c/", "12", "/", "12", ".zip") gives "/c/12/12.zip". */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Callers must supply every slash themselves; a null part is appended as the text
            // null.
            sb.append(part);
        }
        return sb.toString();
    }
}
