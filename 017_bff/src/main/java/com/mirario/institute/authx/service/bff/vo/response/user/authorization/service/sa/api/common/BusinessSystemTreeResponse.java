/*
 * Fixes DefaultApiResponse's payload to BusinessSystemTreeResponseData. Nothing is added beyond
 * that type binding.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common.BusinessSystemTreeResponseData;

public class BusinessSystemTreeResponse extends DefaultApiResponse<BusinessSystemTreeResponseData> {

    private static final long serialVersionUID = -2300091307366254182L;

    /**
     * Forwards the payload unchanged to the parent constructor.
     */
    public BusinessSystemTreeResponse(BusinessSystemTreeResponseData data) {
        super(data);
    }

    public BusinessSystemTreeResponse() {
        super();
    }
    
}
