/*
 * Produces captcha token keys from one shared generator built with the argument 16. The private
 * constructor prevents instances.
 */
package com.mirario.institute.cas.site.captcha.store;

import com.mirario.institute.cas.site.common.util.RandomValueStringGenerator;

public class CaptchaTokenUtil {

    private CaptchaTokenUtil() {
    }

    private static RandomValueStringGenerator generator = new RandomValueStringGenerator(16);

    public static String generateKey() {
        return generator.generate();
    }
}
