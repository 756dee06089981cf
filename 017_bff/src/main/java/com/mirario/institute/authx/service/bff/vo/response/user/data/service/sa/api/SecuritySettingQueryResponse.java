/*
 * Binds the DefaultApiResponse envelope to SecuritySettingQueryResponseData so a security setting
 * query result has a concrete response type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.SecuritySettingQueryResponseData;

public class SecuritySettingQueryResponse extends DefaultApiResponse<SecuritySettingQueryResponseData> {

    /**
     * The version check during deserialization is per class, so reusing this number elsewhere does
     * not conflict.
     */
    private static final long serialVersionUID = 1003888157657777773L;

    public SecuritySettingQueryResponse() {
        super();
    }

    public SecuritySettingQueryResponse(final SecuritySettingQueryResponseData data) {
        super(data);
    }

}
