/*
 * Builds random ids from a version 4 UUID with its hyphens stripped, giving 32 hex characters;
 * random() returns the same form.
 */
package com.mirario.institute.developer.center.backend.common.utils;

import java.util.UUID;

public class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * 32位无连字符的UUID，用作主键
     */
    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 随机编号（如流程实例号）
     */
    public static String random() {
        return create();
    }

}
