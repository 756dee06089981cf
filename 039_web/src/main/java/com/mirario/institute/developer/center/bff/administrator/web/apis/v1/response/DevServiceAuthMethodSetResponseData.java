/*
 * Answers a request to set a service's auth method with a single success flag. The object is made
 * only through Lombok's generated builder, behind three static factories.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import lombok.Builder;

@Builder
public class DevServiceAuthMethodSetResponseData implements IApiResponseData {

    private static final long serialVersionUID = 3665745518301641626L;

    private boolean success;

    /**
     * The getter is written by hand as getSuccess rather than the isSuccess form that Lombok would
     * give a boolean.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Passes the flag through unchanged, while buildSuccess and buildFailure fix it to true and
     * false.
     */
    public static DevServiceAuthMethodSetResponseData build(boolean success) {
        return builder().success(success).build();
    }

    public static DevServiceAuthMethodSetResponseData buildSuccess() {
        return builder().success(true).build();
    }

    public static DevServiceAuthMethodSetResponseData buildFailure() {
        return builder().success(false).build();
    }
}
