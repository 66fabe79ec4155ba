package com.yqbsoft.laser.service.tool.util;

/**
 * Stand-in for the library's string helpers.
 */
public class StringUtils {

	public static boolean isBlank(Object value) {
		return null == value || value.toString().trim().isEmpty();
	}
}
