package com.mirario.institute.tpas.core.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Masks personal data before it is logged.
 */
public final class EncodeUtils {

  private EncodeUtils() {
  }

  /**
   * 13812345678 becomes 138****5678.
   */
  public static String encodeMobile(String mobile) {
    // Blank or null input gives null.
    if (StringUtils.isNotBlank(mobile)) {
      // Masks the middle four digits of each eleven-digit run; shorter numbers come back
      // unchanged.
      return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
    return null;
  }

  /**
   * user@mail.example becomes us***r@mail.example.
   */
  public static String encodeEmailAddress(String emailAddress) {
    // An address without "@", or with fewer than three characters before it, comes back unchanged.
    if (StringUtils.isNotBlank(emailAddress)) {
      return emailAddress.replaceAll("(.{2}).*(.{1}@.+)", "$1***$2");
    }
    return null;
  }
}
