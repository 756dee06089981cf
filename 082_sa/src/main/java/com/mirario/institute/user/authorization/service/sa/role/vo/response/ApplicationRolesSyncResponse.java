/*
 * Response envelope for the result of an application-roles sync, built only by passing a sync
 * result data object to the parent constructor.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRolesSyncResponseData;

public class ApplicationRolesSyncResponse extends DefaultApiResponse<ApplicationRolesSyncResponseData> {

    private static final long serialVersionUID = -8603390643492219027L;

    public ApplicationRolesSyncResponse(ApplicationRolesSyncResponseData data) {
        super(data);
    }

}
