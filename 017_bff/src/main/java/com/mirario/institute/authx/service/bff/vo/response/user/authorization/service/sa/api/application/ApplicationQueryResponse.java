/*
 * Fixes DefaultApiResponse's payload type to ApplicationQueryResponseData without adding fields or
 * logic.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationQueryResponseData;

public class ApplicationQueryResponse extends DefaultApiResponse<ApplicationQueryResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    /**
     * Leaves payload setup entirely to the parent's no-argument constructor. The data constructor
     * below is the one that attaches a payload.
     */
    public ApplicationQueryResponse() {
        super();
    }

    public ApplicationQueryResponse(ApplicationQueryResponseData data) {
        super(data);
    }
    
}
