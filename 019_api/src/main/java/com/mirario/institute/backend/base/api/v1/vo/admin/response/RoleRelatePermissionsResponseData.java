/*
 * Response to relating permissions to a role, holding a single message string that is set at
 * construction or later through setMessage.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class RoleRelatePermissionsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -297444817064284614L;

    private String message;

    public RoleRelatePermissionsResponseData(String message) {
        this.message = message;
    }

    /**
     * Wraps the constructor so callers can write of(message); any value, null or empty, is kept as
     * given.
     */
    public static RoleRelatePermissionsResponseData of(String message) {
        return new RoleRelatePermissionsResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
