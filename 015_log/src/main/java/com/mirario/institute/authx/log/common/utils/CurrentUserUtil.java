/*
 * Always reports the fixed account name system as the current operator.
 */
package com.mirario.institute.authx.log.common.utils;

/**
 * 当前操作人；库中无用户上下文，以系统账号记录
 */
public class CurrentUserUtil {

    public static final String SYSTEM = "system";

    private CurrentUserUtil() {
    }

    public static String currentUsername() {
        return SYSTEM;
    }

}
