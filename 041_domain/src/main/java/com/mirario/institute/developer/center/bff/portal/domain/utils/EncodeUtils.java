/*
 * Masks personal data for display: mobile numbers and email addresses by regex, certificate
 * numbers by length-based substrings. Blank mobile or email input gives null, while a null or
 * empty certificate number is returned unchanged.
 */
package com.mirario.institute.developer.center.bff.portal.domain.utils;

import org.apache.commons.lang3.StringUtils;

public class EncodeUtils {

    //隐藏手机中间位数
    public static String encodeMobile(String mobile) {
        if (StringUtils.isNotBlank(mobile)) {
            // Each run of eleven digits keeps its first three and last four, e.g. 13812345678
            // becomes 138****5678; text with no such run comes back as is.
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return null;
    }

    //隐藏邮箱两位后面及@前面字符
    public static String encodeEmailAddress(String emailAddress) {
        if (StringUtils.isNotBlank(emailAddress)) {
            return emailAddress.replaceAll("(.{2}).*(.{1}@.+)", "$1***$2");
        }

        return null;
    }

    //隐藏证件号码中间位数，按长度保留首尾部分字符
    public static String encodeCertificateNumber(String certificateNumber) {
        if (certificateNumber != null && !certificateNumber.isEmpty()) {
            // Star counts are fixed, not the hidden length; an 8-character value takes the middle
            // branch, so 12345678 becomes 12******5678.
            if (certificateNumber.length() < 5) {
                certificateNumber = certificateNumber.substring(0, 1) + "***" + certificateNumber.substring(certificateNumber.length() - 1);
            } else if (certificateNumber.length() < 12) {
                certificateNumber = certificateNumber.substring(0, 2) + "******" + certificateNumber.substring(certificateNumber.length() - 4);
            } else {
                certificateNumber = certificateNumber.substring(0, 3) + "*********" + certificateNumber.substring(certificateNumber.length() - 6);
            }
        }
        return certificateNumber;
    }

    public static void main(String[] args) {
        String certificateNumber = "123456789012345678";
        String tmp = encodeCertificateNumber(certificateNumber);
        System.out.println(tmp);

        // For this all-digit input the regex gives the same result as the branch above:
        // 123*********345678.
        System.out.println(certificateNumber.replaceAll("(\\d{3})(.*)(.{6})", "$1*********$3"));
    }

}
