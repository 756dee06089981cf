/*
 * A typed DefaultApiResponse for ApplicationUpdateResponseData, with no state beyond what the
 * parent holds.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationUpdateResponseData;

public class ApplicationUpdateResponse
        extends DefaultApiResponse<ApplicationUpdateResponseData> {

    private static final long serialVersionUID = -7089514923074842199L;

    /**
     * Hands the given payload to the parent unchanged, and no null check is made here.
     */
    public ApplicationUpdateResponse(ApplicationUpdateResponseData data) {
        super(data);
    }

    public ApplicationUpdateResponse() {
        super();
    }
    
}
