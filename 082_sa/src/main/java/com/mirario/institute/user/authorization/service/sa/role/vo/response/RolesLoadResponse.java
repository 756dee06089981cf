/*
 * Response envelope for loaded roles. It has a data-taking constructor and a no-argument one for
 * creating the response without data at first.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RolesLoadResponseData;

public class RolesLoadResponse extends DefaultApiResponse<RolesLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public RolesLoadResponse(RolesLoadResponseData data) {
        super(data);
    }

    public RolesLoadResponse() {

    }

}
