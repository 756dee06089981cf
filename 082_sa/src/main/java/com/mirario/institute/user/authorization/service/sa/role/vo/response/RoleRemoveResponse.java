/*
 * Response envelope returned after removing one role, built only by passing its removal result
 * data object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleRemoveResponseData;

public class RoleRemoveResponse extends DefaultApiResponse<RoleRemoveResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RoleRemoveResponse(RoleRemoveResponseData data) {
        super(data);
    }

}
