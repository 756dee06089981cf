/*
 * Specialises DefaultApiResponse for ApplicationRemoveResponseData, giving that payload its own
 * named response class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationRemoveResponseData;

public class ApplicationRemoveResponse
        extends DefaultApiResponse<ApplicationRemoveResponseData> {

    /**
     * Changing this value makes any previously Java-serialized instance of this class unreadable,
     * because deserialization rejects a mismatched version.
     */
    private static final long serialVersionUID = 4415746086368428578L;

    public ApplicationRemoveResponse(ApplicationRemoveResponseData data) {
        super(data);
    }

    public ApplicationRemoveResponse() {
        super();
    }
    
}
