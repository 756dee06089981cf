/*
 * Response holding a single message for a relate-resources call. It can be made with the public
 * constructor or with of, which does the same thing, and setMessage can replace the text
 * afterwards.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class PermissionRelateResourcesResponseData implements IApiResponseData {

    private static final long serialVersionUID = -2901129730268211075L;

    private String message;

    public PermissionRelateResourcesResponseData(String message) {
        this.message = message;
    }

    /**
     * Only forwards to the constructor; a null message is kept as null.
     */
    public static PermissionRelateResourcesResponseData of(String message) {
        return new PermissionRelateResourcesResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
