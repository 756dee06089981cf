/*
 * Wraps a GrantedRoleAccountsGetResponseData payload in the shared DefaultApiResponse type; its
 * one constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleAccountsGetResponseData;

public class GrantedRoleAccountsGetResponse extends DefaultApiResponse<GrantedRoleAccountsGetResponseData> {

    private static final long serialVersionUID = 2447047014709836277L;

    public GrantedRoleAccountsGetResponse(GrantedRoleAccountsGetResponseData data) {
        super(data);
    }
}
