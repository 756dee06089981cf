/*
 * Response envelope carrying the group ids linked to an application role, built by passing the
 * data object to the DefaultApiResponse constructor.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRoleGroupIdsResponseData;

public class ApplicationRoleGroupIdsResponse extends DefaultApiResponse<ApplicationRoleGroupIdsResponseData> {

    private static final long serialVersionUID = 4349456795737045004L;

    public ApplicationRoleGroupIdsResponse(ApplicationRoleGroupIdsResponseData data) {
        super(data);
    }

}
