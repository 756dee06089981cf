/*
 * Returns a single message string as the result of relating an account to groups.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class AccountRelateGroupsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1791404343960371012L;

    private String message;

    public AccountRelateGroupsResponseData(String message) {
        this.message = message;
    }

    /**
     * Does the same as the public constructor. It stores the given message, which may be null, as
     * is.
     */
    public static AccountRelateGroupsResponseData of(String message) {
        return new AccountRelateGroupsResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
