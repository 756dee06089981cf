package com.mirario.institute.personal.security.center.bff.constants;

/**
 * 校验标识常量
 */
public class CheckTypeConstants {
    /**
     * 手机号
     */
    public static final String MOBILE = "mobile";
    /**
     * 邮箱地址
     */
    public static final String EMAIL_ADDRESS = "emailAddress";
}
