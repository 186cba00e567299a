/*
 * True for null, empty, or whitespace-only strings, as judged by String.trim.
 */
package com.zensalio.diabetes.utils;

public class StringUtils {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
