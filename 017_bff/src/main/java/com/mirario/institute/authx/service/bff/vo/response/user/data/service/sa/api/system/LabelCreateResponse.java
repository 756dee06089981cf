/*
 * Fixes the DefaultApiResponse payload type to LabelCreateResponseData, so label creation returns
 * a concretely typed response with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelCreateResponseData;

/**
 * 标签创建 API Response
 *
 */
public class LabelCreateResponse extends DefaultApiResponse<LabelCreateResponseData> {
    private static final long serialVersionUID = -2300091307366254182L;

    public LabelCreateResponse() {
    }

    /**
     * Hands the new label payload unchanged to the DefaultApiResponse constructor.
     */
    public LabelCreateResponse(LabelCreateResponseData data) {
        super(data);
    }
}
