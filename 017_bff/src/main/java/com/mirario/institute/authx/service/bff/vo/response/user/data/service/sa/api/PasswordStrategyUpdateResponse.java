/*
 * Carries the result of a password strategy update inside the DefaultApiResponse envelope, typed
 * to PasswordStrategyUpdateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.PasswordStrategyUpdateResponseData;

public class PasswordStrategyUpdateResponse extends DefaultApiResponse<PasswordStrategyUpdateResponseData> {

    /**
     * Java serialization compares this number only for this class, so the same value in other
     * response classes links nothing.
     */
    private static final long serialVersionUID = 7970897723813045985L;

    public PasswordStrategyUpdateResponse() {
        super();
    }

    public PasswordStrategyUpdateResponse(final PasswordStrategyUpdateResponseData data) {
        super(data);
    }

}
