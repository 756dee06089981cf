/*
 * Response envelope for a single loaded role, built only by handing its data object to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleLoadResponseData;

public class RoleLoadResponse extends DefaultApiResponse<RoleLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RoleLoadResponse(RoleLoadResponseData data) {
        super(data);
    }

}
