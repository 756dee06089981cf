package com.mirario.institute.authx.service.bff.base.utils;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Reads the conditions of a query (mapBean) and copies maps into beans. A condition bound from
 * request parameters is a String, or a String[] when the parameter is repeated.
 *
 */
public class MapBeanUtils {

	private MapBeanUtils() {
	}

	private static Object first(Object value) {
		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;
			return values.length == 0 ? null : values[0];
		}
		if (value instanceof Collection) {
			Collection<?> values = (Collection<?>) value;
			return values.isEmpty() ? null : values.iterator().next();
		}
		return value;
	}

	public static String getString(Map<String, ?> map, String key) {
		if (map == null) {
			return null;
		}
		Object value = first(map.get(key));
		return value == null ? null : value.toString();
	}

	/**
	 * The values of a condition; a single text is split at commas.
	 */
	public static String[] getStringValues(Map<String, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;
			String[] strings = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				strings[i] = values[i] == null ? null : values[i].toString();
			}
			return strings;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).stream().map(v -> v == null ? null : v.toString()).toArray(String[]::new);
		}
		String text = value.toString();
		return text.isEmpty() ? new String[0] : text.split(",");
	}

	public static Integer getInteger(Map<String, ?> map, String key) {
		String value = getString(map, key);
		return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
	}

	public static Boolean getBoolean(Map<String, ?> map, String key) {
		String value = getString(map, key);
		return value == null || value.trim().isEmpty() ? null : Boolean.valueOf(value.trim());
	}

	/**
	 * Whether the map holds a non-empty value under the key.
	 */
	public static boolean containsValue(Map<String, ?> map, String key) {
		String value = getString(map, key);
		return value != null && !value.isEmpty();
	}

	/**
	 * Copies the map's entries into the bean's properties of the same names; entries that the bean
	 * has no writable property for are skipped.
	 */
	public static void convert2Bean(Object bean, Map<String, ?> map) {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			if (wrapper.isWritableProperty(entry.getKey())) {
				wrapper.setPropertyValue(entry.getKey(), entry.getValue());
			}
		}
	}
}
