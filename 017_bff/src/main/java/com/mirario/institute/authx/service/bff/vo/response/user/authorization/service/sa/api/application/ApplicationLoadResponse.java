/*
 * A typed DefaultApiResponse whose payload is ApplicationLoadResponseData. Both constructors only
 * forward to the parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationLoadResponseData;

public class ApplicationLoadResponse extends DefaultApiResponse<ApplicationLoadResponseData> {

    /**
     * The same value appears on two sibling classes. This is harmless because Java serialization
     * compares it only within a single class.
     */
    private static final long serialVersionUID = -2144684876896408028L;

    public ApplicationLoadResponse(ApplicationLoadResponseData data) {
        super(data);
    }

    public ApplicationLoadResponse() {
        super();
    }
    
}
