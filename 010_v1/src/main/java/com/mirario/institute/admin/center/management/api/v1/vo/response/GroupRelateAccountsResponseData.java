/*
 * Carries a single message string as the response data when accounts are related to a group.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class GroupRelateAccountsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -6510043291221068404L;

    private String message;

    /**
     * Stores the message unchanged, null included.
     */
    public GroupRelateAccountsResponseData(String message) {
        this.message = message;
    }

    /**
     * Equivalent to the public constructor, kept as an of factory like the other response types.
     */
    public static GroupRelateAccountsResponseData of(String message) {
        GroupRelateAccountsResponseData data = new GroupRelateAccountsResponseData(message);
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
