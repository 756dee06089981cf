/*
 * Generates random application identifiers from SecureRandom bytes.
 */
package com.mirario.institute.developer.center.bff.common.random;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;

public class IdentificationUtils {
    private static final Random RANDOM = new SecureRandom();

    private static final Base64.Encoder BASE64_ENCODER = Base64.getUrlEncoder();

    private static final Base64.Decoder BASE64_DECODER = Base64.getUrlDecoder();

    public static String generateApplicationIdentification() {
        byte[] clientIdBytes = new byte[20];
        RANDOM.nextBytes(clientIdBytes);
        // 20 bytes encode to 28 URL-safe Base64 characters, one of them '=' padding. Stripping
        // '-', '_' and '=' leaves at most 27 characters, so the length varies, and lowercasing
        // merges letter cases.
        return BASE64_ENCODER.encodeToString(clientIdBytes).replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
    }
}
