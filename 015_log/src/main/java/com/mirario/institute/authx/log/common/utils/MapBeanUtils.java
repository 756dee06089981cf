/*
 * Reads typed values from a loosely typed condition map, accepting plain values, String arrays,
 * collections, dates and comma-separated text; a null map behaves like one without the key.
 */
package com.mirario.institute.authx.log.common.utils;

import java.util.Collection;
import java.util.Date;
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
            // An array yields its first element; an empty array yields null.
            return values.length == 0 ? null : values[0];
        }
        if (value instanceof Date) {
            return DateUtils.formatDate((Date) value);
        }
        // Any other type falls back to String.valueOf, so 5 becomes the text 5.
        return String.valueOf(value);
    }

    public static Boolean getBoolean(Map<String, Object> mapBean, String key) {
        String value = getString(mapBean, key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Gives true for 1 or any casing of true; any other non-empty text, such as 0 or yes,
        // gives false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * 值为Date或yyyy-MM-dd HH:mm:ss文本时返回日期
     */
    public static Date getDate(Map<String, Object> mapBean, String key) {
        Object value = mapBean == null ? null : mapBean.get(key);
        if (value instanceof Date) {
            return (Date) value;
        }
        String text = getString(mapBean, key);
        // Text without the time part, or otherwise unparseable, yields null through DateUtils.
        return text == null || text.isEmpty() ? null : DateUtils.parseDate(text);
    }

    /**
     * 值为数组、集合或逗号分隔的文本时返回各项
     */
    public static String[] getStringValues(Map<String, Object> mapBean, String key) {
        Object value = mapBean == null ? null : mapBean.get(key);
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value instanceof Collection) {
            // Each element goes through String.valueOf, so a null element becomes the text null.
            return ((Collection<?>) value).stream().map(String::valueOf).toArray(String[]::new);
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            // Example: a,b,,c splits into a, b, an empty item and c; items are not trimmed.
            return ((String) value).split(",");
        }
        // Empty text and any other type give null.
        return null;
    }

}
