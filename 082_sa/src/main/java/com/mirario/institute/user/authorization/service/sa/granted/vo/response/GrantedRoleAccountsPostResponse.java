/*
 * Wraps a GrantedRoleAccountsPostResponseData payload in the shared DefaultApiResponse type; its
 * one constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleAccountsPostResponseData;

public class GrantedRoleAccountsPostResponse extends DefaultApiResponse<GrantedRoleAccountsPostResponseData> {

    private static final long serialVersionUID = 1011509024846943024L;

    public GrantedRoleAccountsPostResponse(GrantedRoleAccountsPostResponseData data) {
        super(data);
    }
}
