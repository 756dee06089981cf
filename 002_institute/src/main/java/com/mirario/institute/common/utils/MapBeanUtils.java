/*
 * Reads typed values from loosely typed maps, where a value may arrive as a String[] as in servlet
 * parameter maps, a collection or a plain object. Each getter accepts a null map and then returns
 * null or the given default.
 */
package com.mirario.institute.common.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 从查询条件Map中按类型取值
 */
public class MapBeanUtils {

	private MapBeanUtils() {
	}

	public static String getString(Map<String, Object> mapBean, String key) {
		Object value = mapBean == null ? null : mapBean.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof String[]) {
			String[] values = (String[]) value;
			// Only the first element of a String[] counts, so a repeated parameter yields its
			// first value.
			return values.length == 0 ? null : values[0];
		}
		return String.valueOf(value);
	}

	/**
	 * "true"/"1" 为真；空值返回null
	 */
	public static Boolean getBoolean(Map<String, Object> mapBean, String key) {
		String value = getString(mapBean, key);
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		// Any other non-blank text, such as "yes" or "0", gives false, not null.
		return "1".equals(value.trim()) || Boolean.parseBoolean(value.trim());
	}

	public static Integer getInteger(Map<String, Object> mapBean, String key) {
		String value = getString(mapBean, key);
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		// Non-numeric text, or digits beyond the int range, throws NumberFormatException instead
		// of giving null.
		return Integer.valueOf(value.trim());
	}

	/**
	 * Date 原样返回，文本按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 解析；无法解析时返回null
	 */
	public static Date getDate(Map<String, Object> mapBean, String key) {
		Object value = mapBean == null ? null : mapBean.get(key);
		if (value instanceof Date) {
			return (Date) value;
		}
		String text = getString(mapBean, key);
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		text = text.trim();
		try {
			// The pattern is chosen by length, so text over ten characters without seconds doesn't
			// match the longer pattern and gives null.
			return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 值为集合或数组时返回各项，否则返回默认值
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getList(Map<String, Object> mapBean, String key, List defaultValue) {
		Object value = mapBean == null ? null : mapBean.get(key);
		if (value instanceof List) {
			// A List is returned as is, so changing it changes the map's value; other collections
			// and arrays are copied.
			return (List) value;
		}
		if (value instanceof Collection) {
			return new ArrayList<>((Collection) value);
		}
		if (value instanceof Object[]) {
			// List.of rejects null elements, so an array holding null throws NullPointerException.
			return new ArrayList<>(List.of((Object[]) value));
		}
		return defaultValue;
	}

	/**
	 * 把 Map 中与 bean 属性同名的值写入 bean，返回 bean
	 */
	public static Object convert2Bean(Object bean, Map<?, ?> map) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
		if (map == null) {
			return bean;
		}
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			Method setter = pd.getWriteMethod();
			// Map keys that match no setter are ignored; a value whose type doesn't fit the setter
			// makes invoke throw IllegalArgumentException.
			if (setter != null && map.containsKey(pd.getName())) {
				setter.invoke(bean, map.get(pd.getName()));
			}
		}
		return bean;
	}

	/**
	 * 值为集合、数组或逗号分隔的字符串时，返回各项
	 */
	public static String[] getStringValues(Map<String, Object> mapBean, String key) {
		Object value = mapBean == null ? null : mapBean.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof String[]) {
			return (String[]) value;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).stream().map(String::valueOf).toArray(String[]::new);
		}
		String text = String.valueOf(value);
		// Items keep the spaces around them, so "a, b" gives "a" and " b".
		return text.isEmpty() ? null : text.split(",");
	}

}
