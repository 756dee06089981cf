/*
 * Wraps one message string as API response data; of builds exactly what the public constructor
 * builds, and the setter can replace the message afterwards.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class RoleRelatePermissionsResponseData implements IApiResponseData {

    private static final long serialVersionUID = 5398594379968952750L;

    /**
     * Stored as given, so a null or empty message passes through to the response unchanged.
     */
    private String message;

    public RoleRelatePermissionsResponseData(String message) {
        super();
        this.message = message;
    }

    public static RoleRelatePermissionsResponseData of(String message) {
        RoleRelatePermissionsResponseData data = new RoleRelatePermissionsResponseData(message);
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
