/*
 * Carries a single message string as the response data when roles are related to a group.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class GroupRelateRolesResponseData implements IApiResponseData {

    private static final long serialVersionUID = 1758005341902663320L;

    private String message;

    /**
     * Stores the message unchanged, null included.
     */
    public GroupRelateRolesResponseData(String message) {
        this.message = message;
    }

    /**
     * Equivalent to the public constructor, provided as an of factory for a uniform creation
     * style.
     */
    public static GroupRelateRolesResponseData of(String message) {
        GroupRelateRolesResponseData data = new GroupRelateRolesResponseData(message);
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
