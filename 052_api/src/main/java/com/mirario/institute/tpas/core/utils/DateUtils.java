package com.mirario.institute.tpas.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the adapters.
 */
public final class DateUtils {

  private DateUtils() {
  }

  /**
   * Today as yyyyMMdd.
   */
  public static String getReqDate() {
    return new SimpleDateFormat("yyyyMMdd").format(new Date());
  }

  /**
   * The text read with the pattern, or null when it does not match it.
   */
  public static Date parseDate(String text, String pattern) {
    if (text == null) {
      return null;
    }
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setLenient(false);
    try {
      return format.parse(text);
    } catch (ParseException e) {
      return null;
    }
  }
}
