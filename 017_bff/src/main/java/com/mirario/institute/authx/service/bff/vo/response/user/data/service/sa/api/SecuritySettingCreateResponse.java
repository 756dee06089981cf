/*
 * Types the shared DefaultApiResponse envelope to SecuritySettingCreateResponseData for returning
 * a created security setting.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.SecuritySettingCreateResponseData;

public class SecuritySettingCreateResponse extends DefaultApiResponse<SecuritySettingCreateResponseData> {

    private static final long serialVersionUID = -2300091307366254182L;

    /**
     * Delegates to the base no-argument constructor, so the instance begins without a payload
     * supplied by this class.
     */
    public SecuritySettingCreateResponse() {
        super();
    }

    public SecuritySettingCreateResponse(final SecuritySettingCreateResponseData data) {
        super(data);
    }

}
