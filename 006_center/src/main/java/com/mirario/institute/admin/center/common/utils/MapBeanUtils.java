package com.mirario.institute.admin.center.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Reads typed values out of the query maps ("mapBean") that requests bind from parameters.
 */
public class MapBeanUtils {

	public static String getString(Map<String, Object> mapBean, String key) {
		Object value = mapBean == null ? null : mapBean.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** "true"/"false" (or a Boolean); null when absent or blank. */
	public static Boolean getBoolean(Map<String, Object> mapBean, String key) {
		String value = getString(mapBean, key);
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return Boolean.valueOf(value.trim());
	}

	/** A collection, or a comma-separated text, as an array; null when absent. */
	public static String[] getStringValues(Map<String, Object> mapBean, String key) {
		Object value = mapBean == null ? null : mapBean.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).stream().map(String::valueOf).toArray(String[]::new);
		}
		return String.valueOf(value).split(",");
	}

}
