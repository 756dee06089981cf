/*
 * Response envelope for a role list result, built only by handing its data object to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleListResponseData;

public class RoleListResponse extends DefaultApiResponse<RoleListResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RoleListResponse(RoleListResponseData data) {
        super(data);
    }

}
