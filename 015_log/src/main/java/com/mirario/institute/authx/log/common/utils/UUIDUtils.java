/*
 * Returns a random UUID as 32 hex characters by removing its four hyphens.
 */
package com.mirario.institute.authx.log.common.utils;

import java.util.UUID;

public class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * 32位无连字符的UUID
     */
    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
