/*
 * Generates numeric codes of any length from SecureRandom, and CODE_LENGTH gives four digits.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import java.security.SecureRandom;
import java.util.Random;

public class CodeUtil {

    public static final int CODE_LENGTH = 4;

    public static void main(String[] args) {
        String code = CodeUtil.generate(CODE_LENGTH);
        System.out.println(code);
    }

    private static final char[] CODE_CHARS = {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };

    private static final Random r = new SecureRandom();

    /**
     * Each position takes nextInt(512) modulo ten as an index into CODE_CHARS, so 137 gives index
     * 7, which is '8'. A length of zero or less yields "".
     */
    public static String generate(int len) {
        String code = "";
        for (int i = 0; i < len; i++) {
            int rInt = r.nextInt(512);
            int cIdx = rInt % CODE_CHARS.length;
            code += CODE_CHARS[cIdx];
        }

        return code;
    }

}
