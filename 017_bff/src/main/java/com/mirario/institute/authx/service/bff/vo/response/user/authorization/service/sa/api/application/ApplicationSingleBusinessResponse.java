/*
 * Binds DefaultApiResponse to ApplicationSingleBusinessResponseData. The class exists only to name
 * that payload type and forwards both constructors to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationSingleBusinessResponseData;

public class ApplicationSingleBusinessResponse extends DefaultApiResponse<ApplicationSingleBusinessResponseData> {

    /**
     * Shares its value with the load and query responses. Each class is versioned separately, so
     * the overlap does not link them.
     */
    private static final long serialVersionUID = -2144684876896408028L;

    public ApplicationSingleBusinessResponse(ApplicationSingleBusinessResponseData data) {
        super(data);
    }

    public ApplicationSingleBusinessResponse() {
        super();
    }
    
}
