/*
 * Returns the outcome of a security setting update through the DefaultApiResponse envelope, typed
 * to SecuritySettingUpdateResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.SecuritySettingUpdateResponseData;

public class SecuritySettingUpdateResponse extends DefaultApiResponse<SecuritySettingUpdateResponseData> {

    private static final long serialVersionUID = 7970897723813045985L;

    /**
     * Both constructors only delegate; this one calls the base no-argument form and sets no
     * payload itself.
     */
    public SecuritySettingUpdateResponse() {
        super();
    }

    public SecuritySettingUpdateResponse(final SecuritySettingUpdateResponseData data) {
        super(data);
    }

}
