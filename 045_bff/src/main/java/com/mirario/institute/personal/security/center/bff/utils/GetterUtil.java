package com.mirario.institute.personal.security.center.bff.utils;

import org.apache.commons.lang3.StringUtils;

public class GetterUtil {

    private GetterUtil() {
    }

    /**
    * <p>获取 String 的值</p>
    *
    * @param value String的值 {@link Object}
    * @return 值为空，则使用传递的默认值 defaultValue，否则就使用String的值 {@link String } value
    *
    */
    public static String getString(
        Object value,
        String defaultValue) {
        // Only null falls back to the default; an empty string is returned as is.
        String returnValue = defaultValue;
        if (value != null) {
            returnValue = String.valueOf(value);
        }
        return returnValue;
    }

    /**
    * <p>获取 Boolean的值</p>
    *
    * @param value Boolean的值 {@link Object}
    * @return 值为空，则使用传递的默认值 defaultValue，否则就使用Boolean的值 {@link Boolean } value
    *
    */
    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        Boolean returnValue = defaultValue;
        if (value != null) {
            String string;
            string = String.valueOf(value);
            // Blank or whitespace-only values keep the default. Any other text besides "true"
            // (case-insensitive) after trim gives false, e.g. "yes" yields false.
            if (StringUtils.isNotBlank(string)) {
                returnValue = Boolean.valueOf(string.trim());
            }
        }
        return returnValue;
    }


}
