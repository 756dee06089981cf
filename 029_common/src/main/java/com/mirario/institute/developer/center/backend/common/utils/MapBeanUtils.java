/*
 * Typed readers for a loosely typed query map whose values may be strings, String arrays or
 * collections; getBoolean and getInteger build on getString, and getStringList falls back to
 * getStringValues. A null map behaves like a missing key.
 */
package com.mirario.institute.developer.center.backend.common.utils;

import java.util.ArrayList;
import java.util.Collection;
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
        // For an array only the first element counts, e.g. {"n": ["5","6"]} gives "5"; an empty
        // array gives null; any other type goes through String.valueOf, so 5 gives "5".
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            return values.length == 0 ? null : values[0];
        }
        return String.valueOf(value);
    }

    public static Boolean getBoolean(Map<String, Object> mapBean, String key) {
        String value = getString(mapBean, key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // "1" and any case of "true" give true; every other non-empty text, such as "0" or "yes",
        // gives false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * 无值时返回默认值
     */
    public static Boolean getBoolean(Map<String, Object> mapBean, String key, Boolean defaultValue) {
        Boolean value = getBoolean(mapBean, key);
        return value == null ? defaultValue : value;
    }

    public static Integer getInteger(Map<String, Object> mapBean, String key) {
        String value = getString(mapBean, key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Non-numeric text, including surrounding spaces as in " 5", throws NumberFormatException
        // rather than returning null.
        return Integer.valueOf(value);
    }

    /**
     * 值为数组或逗号分隔的字符串时，返回各项
     */
    public static String[] getStringValues(Map<String, Object> mapBean, String key) {
        Object value = mapBean == null ? null : mapBean.get(key);
        // An array is returned as is, not copied.
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            // "a,b" gives [a, b]; split drops trailing empty parts, so "a,," gives [a]; non-String
            // values such as numbers give null.
            return ((String) value).split(",");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<String, Object> mapBean, String key) {
        Object value = mapBean == null ? null : mapBean.get(key);
        // A List comes back as the same instance, so changes to it show in the map; other
        // collections are copied into a new ArrayList. The cast is unchecked, so a wrong element
        // type only fails where an element is used.
        if (value instanceof List) {
            return (List<T>) value;
        }
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<T>) value);
        }
        return null;
    }

    public static List<String> getStringList(Map<String, Object> mapBean, String key) {
        Object value = mapBean == null ? null : mapBean.get(key);
        // Collection elements are turned into text one by one, so null becomes "null"; otherwise
        // the array or comma-split values are copied into a mutable list.
        if (value instanceof Collection) {
            List<String> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(String.valueOf(item));
            }
            return list;
        }
        String[] values = getStringValues(mapBean, key);
        return values == null ? null : new ArrayList<>(List.of(values));
    }

}
