/*
 * Response that carries one message string for a relate-roles call. It can be created with the
 * public constructor or with the matching of factory, and setMessage can replace the message
 * later.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class AccountRelateRolesResponseData implements IApiResponseData {

    private static final long serialVersionUID = 1234797552305113879L;

    private String message;

    public AccountRelateRolesResponseData(String message) {
        this.message = message;
    }

    /**
     * Gives the same result as calling the constructor directly; a null message is stored as
     * given.
     */
    public static AccountRelateRolesResponseData of(String message) {
        return new AccountRelateRolesResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
