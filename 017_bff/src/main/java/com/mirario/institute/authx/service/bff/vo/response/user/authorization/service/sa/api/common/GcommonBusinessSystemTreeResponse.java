/*
 * Binds DefaultApiResponse to GcommonBusinessSystemTreeResponseData, naming a distinct response
 * type for that payload with no extra behaviour.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeResponseData;

public class GcommonBusinessSystemTreeResponse
        extends DefaultApiResponse<GcommonBusinessSystemTreeResponseData> {

    /**
     * Identical to the value in the role-tree and business-system-tree responses. Versions are per
     * class, so changing one leaves the others untouched.
     */
    private static final long serialVersionUID = -2300091307366254182L;

    public GcommonBusinessSystemTreeResponse(GcommonBusinessSystemTreeResponseData data) {
        super(data);
    }

    public GcommonBusinessSystemTreeResponse() {
        super();
    }
    
}
