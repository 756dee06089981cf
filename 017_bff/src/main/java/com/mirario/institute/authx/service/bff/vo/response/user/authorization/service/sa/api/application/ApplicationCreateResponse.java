/*
 * Binds the shared DefaultApiResponse envelope to ApplicationCreateResponseData, so this response
 * type carries that payload and adds no behaviour of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationCreateResponseData;

public class ApplicationCreateResponse
        extends DefaultApiResponse<ApplicationCreateResponseData> {

    private static final long serialVersionUID = -9080817188461280930L;

    /**
     * Passes the payload straight to the parent constructor without any checks.
     */
    public ApplicationCreateResponse(ApplicationCreateResponseData data) {
        super(data);
    }

    public ApplicationCreateResponse() {
        super();
    }
    
}
