/*
 * Response envelope for man application roles. It offers both a data-taking constructor and a
 * no-argument one for creating the response without data.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ManApplicationRolesLoadResponseData;

public class ManApplicationRolesLoadResponse extends DefaultApiResponse<ManApplicationRolesLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public ManApplicationRolesLoadResponse(ManApplicationRolesLoadResponseData data) {
        super(data);
    }

    public ManApplicationRolesLoadResponse() {

    }

}
