/*
 * Wraps BusinessSystemRoleTreeResponseData in DefaultApiResponse. BusinessSystemRoleTreeResponse
 * uses the same payload type, so the two classes differ only in name.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common.BusinessSystemRoleTreeResponseData;

public class BusinessSystemApplicationRoleTreeResponse
        extends DefaultApiResponse<BusinessSystemRoleTreeResponseData> {

    /**
     * Uses the same version value as the application tree response. Versions are checked per
     * class, so this has no cross-class effect.
     */
    private static final long serialVersionUID = 7756641461255862340L;

    public BusinessSystemApplicationRoleTreeResponse(BusinessSystemRoleTreeResponseData data) {
        super(data);
    }

    public BusinessSystemApplicationRoleTreeResponse() {
        super();
    }
    
}
