/*
 * Holds a loaded security setting inside the DefaultApiResponse envelope, whose payload type is
 * bound here to SecuritySettingLoadResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.SecuritySettingLoadResponseData;

public class SecuritySettingLoadResponse extends DefaultApiResponse<SecuritySettingLoadResponseData> {

    private static final long serialVersionUID = -4217411814564548232L;

    public SecuritySettingLoadResponse() {
        super();
    }

    /**
     * The payload goes straight to the base constructor; this class adds no fields or checks of
     * its own.
     */
    public SecuritySettingLoadResponse(final SecuritySettingLoadResponseData data) {
        super(data);
    }

}
