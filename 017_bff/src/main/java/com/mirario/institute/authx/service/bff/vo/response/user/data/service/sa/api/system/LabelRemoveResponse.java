/*
 * Binds DefaultApiResponse to LabelRemoveResponseData, so label removal returns a concretely typed
 * response that holds no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelRemoveResponseData;

/**
 * 标签删除 API Response
 *
 */
public class LabelRemoveResponse extends DefaultApiResponse<LabelRemoveResponseData> {
    private static final long serialVersionUID = 5466787201191750495L;

    public LabelRemoveResponse() {	}

    /**
     * Forwards the removal payload to the base constructor without checks.
     */
    public LabelRemoveResponse(LabelRemoveResponseData data) {
        super(data);
    }
}
