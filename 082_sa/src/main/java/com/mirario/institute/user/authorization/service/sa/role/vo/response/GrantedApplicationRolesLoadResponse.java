/*
 * Response envelope for granted application roles. Besides the data-taking constructor, it offers
 * a no-argument one for creating the response without data at first.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.GrantedApplicationRolesLoadResponseData;

public class GrantedApplicationRolesLoadResponse extends DefaultApiResponse<GrantedApplicationRolesLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public GrantedApplicationRolesLoadResponse(GrantedApplicationRolesLoadResponseData data) {
        super(data);
    }

    public GrantedApplicationRolesLoadResponse() {

    }

}
