/*
 * Gives DefaultApiResponse the payload type BusinessSystemApplicationTreeResponseData. The class
 * adds no fields or logic.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeResponseData;

public class BusinessSystemApplicationTreeResponse
        extends DefaultApiResponse<BusinessSystemApplicationTreeResponseData> {

    private static final long serialVersionUID = 7756641461255862340L;

    /**
     * Stores the payload through the parent constructor as given.
     */
    public BusinessSystemApplicationTreeResponse(BusinessSystemApplicationTreeResponseData data) {
        super(data);
    }

    /**
     * Relies on the parent's no-argument constructor for the initial payload state.
     */
    public BusinessSystemApplicationTreeResponse() {
        super();
    }
    
}
