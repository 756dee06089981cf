package com.mirario.institute.cas.common.util;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.Date;
import java.util.Map;

/**
 * Typed reads from a query map; a null map, a missing key or a blank value gives null.
 */
public class MapBeanUtils {

	private MapBeanUtils() {
	}

	private static Object get(Map<String, Object> mapBean, String key) {
		if (mapBean == null) {
			return null;
		}
		Object value = mapBean.get(key);
		if (value instanceof String && ((String) value).trim().isEmpty()) {
			return null;
		}
		return value;
	}

	public static String getString(Map<String, Object> mapBean, String key) {
		Object value = get(mapBean, key);
		return value == null ? null : value.toString();
	}

	public static Boolean getBoolean(Map<String, Object> mapBean, String key) {
		return TypeUtils.castToBoolean(get(mapBean, key));
	}

	public static Long getLong(Map<String, Object> mapBean, String key) {
		return TypeUtils.castToLong(get(mapBean, key));
	}

	/**
	 * A Date, epoch milliseconds or a date text ("yyyy-MM-dd HH:mm:ss", ISO and the like).
	 */
	public static Date getDate(Map<String, Object> mapBean, String key) {
		return TypeUtils.castToDate(get(mapBean, key));
	}
}
