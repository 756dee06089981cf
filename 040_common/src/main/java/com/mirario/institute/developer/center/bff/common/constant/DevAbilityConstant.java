/*
 * String keys that name developer abilities, kept as compile-time constants so callers compare
 * against these exact values.
 */
package com.mirario.institute.developer.center.bff.common.constant;

public class DevAbilityConstant {

    public static final String PLATFORM_OPEN_API = "platformApi";
    public static final String CAS = "cas";
    public static final String UNIAUTH = "uniauth";
    public static final String USER = "user";
    public static final String USER_AUTH = "userAuth";
    public static final String MESSAGE = "message";
    public static final String FILE = "file";
    public static final String TTC = "ttc";
    public static final String SMP = "smp";
    /**
     * The value is the full word evaluation, not the constant name in lowercase as with the other
     * keys.
     */
    public static final String EVA = "evaluation";

}
