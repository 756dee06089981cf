/*
 * Response envelope for loaded application roles. It also has a no-argument constructor, so an
 * instance can be created without any data and filled in later.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRolesLoadResponseData;

public class ApplicationRolesLoadResponse extends DefaultApiResponse<ApplicationRolesLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public ApplicationRolesLoadResponse(ApplicationRolesLoadResponseData data) {
        super(data);
    }

    public ApplicationRolesLoadResponse() {

    }

}
