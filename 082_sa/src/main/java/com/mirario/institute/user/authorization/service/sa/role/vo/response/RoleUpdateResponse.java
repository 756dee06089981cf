/*
 * Response envelope returned after updating a role, built only by passing its update result data
 * object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleUpdateResponseData;

public class RoleUpdateResponse extends DefaultApiResponse<RoleUpdateResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RoleUpdateResponse(RoleUpdateResponseData data) {
        super(data);
    }

}
