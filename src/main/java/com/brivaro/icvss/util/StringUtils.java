/*
 * Joins the given strings in order; a null part is appended as the text "null".
 */
package com.brivaro.icvss.util;

public class StringUtils {

	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
