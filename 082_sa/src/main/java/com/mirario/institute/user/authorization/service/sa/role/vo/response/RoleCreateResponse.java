/*
 * Response envelope returned after creating a role, built only by passing its create result data
 * object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleCreateResponseData;

public class RoleCreateResponse extends DefaultApiResponse<RoleCreateResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RoleCreateResponse(RoleCreateResponseData data) {
        super(data);
    }

}
