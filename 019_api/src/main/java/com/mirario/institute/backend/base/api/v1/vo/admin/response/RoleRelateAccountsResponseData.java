/*
 * Response to relating accounts to a role, carrying nothing but a message string that the
 * constructor, of or setMessage sets.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class RoleRelateAccountsResponseData implements IApiResponseData {

    private static final long serialVersionUID = 1992031969419491605L;

    private String message;

    public RoleRelateAccountsResponseData(String message) {
        this.message = message;
    }

    /**
     * Static shortcut for the constructor; the message, null included, is stored unchanged.
     */
    public static RoleRelateAccountsResponseData of(String message) {
        return new RoleRelateAccountsResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
