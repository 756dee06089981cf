/*
 * Wraps a GrantedAccountRolesGetResponseData payload in the shared DefaultApiResponse type; its
 * one constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedAccountRolesGetResponseData;

public class GrantedAccountRolesGetResponse extends DefaultApiResponse<GrantedAccountRolesGetResponseData> {

    private static final long serialVersionUID = 7391547211418703247L;

    public GrantedAccountRolesGetResponse(GrantedAccountRolesGetResponseData data) {
        super(data);
    }
}
