package com.mirario.institute.personal.security.center.bff.aiface.utils;

/**
 * Settings of the AIface engine, copied in by AIfaceApiUtils, and the token it gave.
 */
public class Constants {

    public static String AIFACE_URL;


    public static String AIFACE_APPKEY;

    public static String AIFACE_APPSECRET;

    /**
     * Key of the request_data / data encryption.
     */
    public static String AIFACE_SECRETKEY;

    /**
     * Encryption of request_data / data: 1 = 3DES (see EncryptionFactory).
     */
    public static Integer AIFACE_SECRETALGORITHM = 1;

    public static String TERM_CODE;

    /**
     * access_token of /oauth/token; null until asked for and when it has expired.
     */
    public static String AIFACE_TOKEN;

}
