/*
 * Holds string constants for the user authorization module: one resource prefix value and four
 * management-domain prefix names, covering the organization, user, grant and manual-grant domains.
 */
package com.mirario.institute.user.authorization.service.sa.constant;

public class CommonConstants {

    //面向用户授权模块：资源前缀名
    public static final String APPLICATION_USER_AUTHZ = "10";

    //面向用户授权模块：管理域前缀名-机构域
    public static final String USER_AUTHZ_ORG_ADMIN = "user-authz-org-admin";
    //面向用户授权模块：管理域前缀名-用户域
    public static final String USER_AUTHZ_ADMIN = "user-authz-admin";
    //面向用户授权模块：管理域前缀名-授权域
    public static final String USER_AUTHZ_GRANT_ADMIN = "user-authz-grant-admin";
    //面向用户授权模块：管理域前缀名-人工授权域
    public static final String USER_AUTHZ_MAN_GRANT_ADMIN = "user-authz-man-grant-admin";
}
