/*
 * Wraps an identity picture query result in the DefaultApiResponse envelope bound to
 * IdentityPicQueryResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicQueryResponseData;

public class IdentityPicQueryResponse extends DefaultApiResponse<IdentityPicQueryResponseData> {

    private static final long serialVersionUID = 1003888157657777773L;

    public IdentityPicQueryResponse(final IdentityPicQueryResponseData data) {
        super(data);
    }

    /**
     * Delegates to the base no-argument constructor and sets nothing in this class.
     */
    public IdentityPicQueryResponse() {
        super();
    }

}
