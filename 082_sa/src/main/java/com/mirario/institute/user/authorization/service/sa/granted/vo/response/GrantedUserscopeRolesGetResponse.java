/*
 * Wraps a GrantedUserscopeRolesGetResponseData payload in the shared DefaultApiResponse type; its
 * one constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedUserscopeRolesGetResponseData;

public class GrantedUserscopeRolesGetResponse extends DefaultApiResponse<GrantedUserscopeRolesGetResponseData> {

    private static final long serialVersionUID = 7391547211418703247L;

    public GrantedUserscopeRolesGetResponse(GrantedUserscopeRolesGetResponseData data) {
        super(data);
    }
}
