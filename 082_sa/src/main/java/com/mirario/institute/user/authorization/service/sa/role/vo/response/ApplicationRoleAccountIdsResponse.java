/*
 * Response envelope carrying the account ids linked to an application role, built by passing the
 * data object to the DefaultApiResponse constructor.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.ApplicationRoleAccountIdsResponseData;

public class ApplicationRoleAccountIdsResponse extends DefaultApiResponse<ApplicationRoleAccountIdsResponseData> {

    private static final long serialVersionUID = 2747424044109817630L;

    public ApplicationRoleAccountIdsResponse(ApplicationRoleAccountIdsResponseData data) {
        super(data);
    }

}
