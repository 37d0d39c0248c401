/*
 * Forwards the empty-string test to CommonUtils.isEmpty, so both always agree.
 */
package com.gardador.wehome.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return CommonUtils.isEmpty(s);
    }
}
