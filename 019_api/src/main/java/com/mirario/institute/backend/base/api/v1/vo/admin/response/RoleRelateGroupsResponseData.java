/*
 * Response to relating groups to a role; its only payload is a message string, given to the
 * constructor or to of and replaceable through setMessage.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 返回结果（关联响应）
 */
public class RoleRelateGroupsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -694068805842756902L;

    private String message;

    public RoleRelateGroupsResponseData(String message) {
        this.message = message;
    }

    /**
     * Same as calling the constructor; no check is made on the message.
     */
    public static RoleRelateGroupsResponseData of(String message) {
        return new RoleRelateGroupsResponseData(message);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
