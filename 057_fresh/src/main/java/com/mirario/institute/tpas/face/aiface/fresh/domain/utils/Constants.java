package com.mirario.institute.tpas.face.aiface.fresh.domain.utils;

/**
 * Settings of the new face platform, copied in by FaceAifaceNewService, and the token it gave.
 */
public class Constants {

    public static String AIFACENEW_URL;

    /**
     * Path of the 1:1 verification, after AIFACENEW_URL.
     */
    public static String AIFACENEW_API_PREFIX;

    public static String AIFACENEW_APPKEY;

    public static String AIFACENEW_APPSECRET;

    public static String NEW_TENANT_ID;

    /**
     * Key of the request_data / data encryption of the managerapi calls.
     */
    public static String AIFACENEW_SECRETKEY;

    /**
     * Encryption of request_data / data: 1 = 3DES (see EncryptionFactory).
     */
    public static Integer AIFACENEW_SECRETALGORITHM = 1;

    /**
     * access_token of /blade-auth/oauth/token; null until asked for and when it was refused.
     */
    public static String AIFACENEW_TOKEN;

}
