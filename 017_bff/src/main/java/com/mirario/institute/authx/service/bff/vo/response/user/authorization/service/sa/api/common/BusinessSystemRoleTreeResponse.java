/*
 * A typed DefaultApiResponse holding BusinessSystemRoleTreeResponseData, forwarding both
 * constructors to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common.BusinessSystemRoleTreeResponseData;

public class BusinessSystemRoleTreeResponse
        extends DefaultApiResponse<BusinessSystemRoleTreeResponseData> {

    /**
     * Java serialization compares this value per class, so reusing it in other tree responses does
     * not make them interchangeable.
     */
    private static final long serialVersionUID = -2300091307366254182L;

    public BusinessSystemRoleTreeResponse(BusinessSystemRoleTreeResponseData data) {
        super(data);
    }

    public BusinessSystemRoleTreeResponse() {
        super();
    }
    
}
