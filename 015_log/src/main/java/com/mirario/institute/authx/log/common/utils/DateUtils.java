/*
 * Formats and parses dates in the yyyy-MM-dd HH:mm:ss pattern and renders the span between two
 * such texts as a Chinese duration string.
 */
package com.mirario.institute.authx.log.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        // A fresh SimpleDateFormat per call, since that class must not be shared between threads.
        return date == null ? null : new SimpleDateFormat(PATTERN).format(date);
    }

    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(PATTERN).parse(text);
        } catch (ParseException e) {
            // Unparseable text gives null, which calculateTime treats as missing input.
            return null;
        }
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）之间的时长，如“1天2小时3分4秒”
     */
    public static String calculateTime(String begin, String end) {
        Date b = parseDate(begin);
        Date e = parseDate(end);
        if (b == null || e == null) {
            return null;
        }
        // A negative span clamps to zero. Example: 93784 s gives 1天2小时3分4秒; 65 s gives 1分5秒,
        // because leading zero units are dropped, while 3600 s still prints 1小时0分0秒.
        long seconds = Math.max(0, (e.getTime() - b.getTime()) / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        return sb.append(seconds % 60).append("秒").toString();
    }

}
