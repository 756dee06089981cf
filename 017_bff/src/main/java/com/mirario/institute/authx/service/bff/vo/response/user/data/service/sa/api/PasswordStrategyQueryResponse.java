/*
 * Wraps a password strategy query result in the shared DefaultApiResponse envelope by fixing the
 * envelope's payload type to PasswordStrategyQueryResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.PasswordStrategyQueryResponseData;

public class PasswordStrategyQueryResponse extends DefaultApiResponse<PasswordStrategyQueryResponseData> {

    private static final long serialVersionUID = 1003888157657777773L;

    public PasswordStrategyQueryResponse() {
        super();
    }

    /**
     * Passes the payload to the base constructor; any other envelope field is left to that
     * constructor.
     */
    public PasswordStrategyQueryResponse(final PasswordStrategyQueryResponseData data) {
        super(data);
    }

}
