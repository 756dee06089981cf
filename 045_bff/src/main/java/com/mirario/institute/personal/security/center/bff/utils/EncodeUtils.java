/*
 * Masks sensitive strings with asterisks. Blank input gives null, but encodeCertificateNumber
 * returns null or empty input unchanged.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import org.apache.commons.lang3.StringUtils;

public class EncodeUtils {

    /**
     * Masks characters 5 to 12 of each 16-character run, so "ABCDEFGHIJKLMNOP" becomes
     * "ABCD********MNOP". Shorter input is returned unchanged.
     */
    public static String encodeOtpSecret(String otpSecret) {
        if (StringUtils.isNotBlank(otpSecret)) {
            return otpSecret.replaceAll("(.{4}).{8}(.{4})", "$1********$2");
        }
        return null;
    }
    /**
     * Needs eleven consecutive digits: "12345678901" becomes "123****8901".
     */
    public static String encodeMobile(String mobile) {
        if (StringUtils.isNotBlank(mobile)) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return null;
    }
    public static String encodeEmailAddress(String emailAddress) {
        if (StringUtils.isNotBlank(emailAddress)) {
            return emailAddress.replaceAll("(.{2}).*(.{1}@.+)", "$1***$2");
        }
        return null;
    }

    public static String encodeAnswer(String answer) {
        if (StringUtils.isNotBlank(answer)) {
            return "***";
        }
        return null;
    }

    /**
     * "ABCD" gives "A***D", "12345678" gives "12******5678", and "ABCDEFGHIJKL" gives
     * "ABC*********GHIJKL". A single character "A" gives "A***A".
     */
    public static String encodeCertificateNumber(String certificateNumber) {
        if (certificateNumber == null || certificateNumber.isEmpty()) {
            return certificateNumber;
        }
        String tmp;
        if (certificateNumber.length() < 5) {
            // 少于5位：首位 *** 末位
            tmp = certificateNumber.substring(0, 1) + "***" + certificateNumber.substring(certificateNumber.length() - 1);
        } else if (certificateNumber.length() < 12) {
            // 少于12位：前2位 ****** 后4位
            tmp = certificateNumber.substring(0, 2) + "******" + certificateNumber.substring(certificateNumber.length() - 4);
        } else {
            // 其余：前3位 ********* 后6位
            tmp = certificateNumber.substring(0, 3) + "*********" + certificateNumber.substring(certificateNumber.length() - 6);
        }

        return tmp;
    }
    public static String encodeAllStr(String str) {
        if (StringUtils.isNotBlank(str)) {
            return str.replaceAll("(.)", "*");
        }
        return null;
    }

    public static void main(String[] args) {
        String certificateNumber = "310225198207041234";
        String tmp = encodeCertificateNumber(certificateNumber);
        System.out.println(tmp);
        System.out.println(certificateNumber.replaceAll("(\\d{3})(.*)(.{6})", "$1*********$3"));
        System.out.println(encodeAllStr("123456"));
        System.out.println(encodeOtpSecret("OTPSECRETEXAMPLE"));
    }
}
