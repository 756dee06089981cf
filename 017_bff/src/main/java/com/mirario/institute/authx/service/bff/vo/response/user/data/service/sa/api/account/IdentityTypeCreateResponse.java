/*
 * Types the DefaultApiResponse envelope to IdentityTypeCreateResponseData for identity type
 * creation; its three constructors map one-to-one onto base constructors taking a payload, an
 * acknowledgement flag plus payload, or a code, message and payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeCreateResponseData;

public class IdentityTypeCreateResponse extends DefaultApiResponse<IdentityTypeCreateResponseData> {

    private static final long serialVersionUID = -2300091307366254182L;

    /**
     * No no-argument constructor is declared, so Java supplies none; every instance is created
     * through one of these three constructors.
     */
    public IdentityTypeCreateResponse(IdentityTypeCreateResponseData data) {
        super(data);
        
    }

    public IdentityTypeCreateResponse(boolean acknowleged, IdentityTypeCreateResponseData data) {
        super(acknowleged, data);
    }

    public IdentityTypeCreateResponse(int code, String message, IdentityTypeCreateResponseData data) {
        super(code, message, data);
    }

 
}
