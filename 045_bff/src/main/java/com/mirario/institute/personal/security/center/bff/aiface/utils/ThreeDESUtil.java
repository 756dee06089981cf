package com.mirario.institute.personal.security.center.bff.aiface.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the face traffic: the key is the UTF-8 bytes of the key text,
 * cut or zero-padded to 24 bytes; the cipher text travels as URL-encoded Base64.
 */
public class ThreeDESUtil {

    private static final String ALGORITHM = "DESede";

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), ALGORITHM));
        return cipher;
    }

    /**
     * The data encrypted, or null when it cannot be.
     */
    public static String encryptMode(String key, String data) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.encodeBase64String(encrypted), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The data decrypted, or null when it cannot be.
     */
    public static String decryptMode(String key, String data) {
        try {
            byte[] encrypted = Base64.decodeBase64(URLDecoder.decode(data, "UTF-8"));
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
