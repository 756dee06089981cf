/*
 * Masks personal identifiers (mobile numbers, email addresses, certificate numbers and social
 * credit codes) by swapping middle characters for asterisks, with each static method working on
 * its own. The two regex methods return null for blank input. The two length-based methods return
 * null or empty input unchanged.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.utils;

import org.apache.commons.lang3.StringUtils;

public class EncodeUtils {

    /**
     * 手机号加*处理
     */
    public static String encodeMobile(String mobile){
        String tmp;
        if(StringUtils.isNotBlank(mobile)) {
            // Each run of 11 digits keeps its first 3 and last 4 digits, so "13812345678" becomes
            // "138****5678". Text without such a run comes back unchanged.
            tmp = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            return tmp;
        }
        return null;
    }

    /**
     * 邮箱加*处理
     */
    public static String encodeEmailAddress(String emailAddress){
        String tmp;
        if(StringUtils.isNotBlank(emailAddress)) {
            tmp = emailAddress.replaceAll("(.{2}).*(.{1}@.+)", "$1***$2");
            return tmp;
        }
        return null;
    }

    public static String encodeCertificateNumber(String certificateNumber){
        String tmp;
        if(certificateNumber!=null&&!certificateNumber.isEmpty()){
            // Inputs of 1 to 4 characters keep their first and last character: "AB12" becomes
            // "A***2".
            if(certificateNumber.length()<5){
                tmp = certificateNumber.substring(0,1)+"***"+certificateNumber.substring(certificateNumber.length()-1);
                certificateNumber = tmp;
            }else if(certificateNumber.length()<12){
                tmp = certificateNumber.substring(0,2)+"******"+certificateNumber.substring(certificateNumber.length()-4);
                certificateNumber = tmp;
            }else {
                // With 12 or more characters, "123456789012345678" becomes "123*********345678".
                tmp = certificateNumber.substring(0,3)+"*********"+certificateNumber.substring(certificateNumber.length()-6);
                certificateNumber = tmp;
            }
        }
        return certificateNumber;
    }

    public static String encodeSocialCreditCode(String socialCreditCode){
        String tmp;
        if(socialCreditCode!=null&&!socialCreditCode.isEmpty()){
            if(socialCreditCode.length()<5){
                tmp = socialCreditCode.substring(0,1)+"***"+socialCreditCode.substring(socialCreditCode.length()-1);
                socialCreditCode = tmp;
            }else if(socialCreditCode.length()<15){
                tmp = socialCreditCode.substring(0,2)+"*****"+socialCreditCode.substring(socialCreditCode.length()-4);
                socialCreditCode = tmp;
            }else {
                // With 15 or more characters, the first 5 and last 6 are kept around seven
                // asterisks.
                tmp = socialCreditCode.substring(0,5)+"*******"+socialCreditCode.substring(socialCreditCode.length()-6);
                socialCreditCode = tmp;
            }
        }
        return socialCreditCode;
    }


    public static void main(String args[]){
        String certificateNumber = "123456789012345678";
        String tmp = EncodeUtils.encodeCertificateNumber(certificateNumber);
        System.out.println(tmp);
        // This regex gives the same "123*********345678" for the sample.
        tmp = certificateNumber.replaceAll("(\\d{3})(.*)(.{6})", "$1*********$3");
        System.out.println(tmp);
    }

}
