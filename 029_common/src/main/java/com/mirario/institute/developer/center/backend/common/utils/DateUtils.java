/*
 * Date helpers: the current time, formatters for a second-precision and a compact
 * millisecond-precision pattern, and a parse that returns null instead of throwing on unparseable
 * text.
 */
package com.mirario.institute.developer.center.backend.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * yyyy-MM-dd HH:mm:ss，每个线程一个实例
     */
    public static final ThreadLocal<SimpleDateFormat> CONCURRENT_DATE_FORMAT = ThreadLocal
            .withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * 精确到毫秒的紧凑格式，用作编号
     */
    public static final SimpleDateFormat LONGER_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    private DateUtils() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * 按格式解析，无法解析时返回null
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter per call keeps no shared state; DateFormat.parse(String) may stop
            // before the end, so trailing text after a match is ignored, and a null text or
            // pattern throws NullPointerException instead of returning null.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

}
