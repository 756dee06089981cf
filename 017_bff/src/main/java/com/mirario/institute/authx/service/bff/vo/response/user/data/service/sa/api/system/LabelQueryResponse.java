/*
 * Fixes the DefaultApiResponse payload type to LabelQueryResponseData, giving label queries a
 * concrete response class with no added instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelQueryResponseData;

/**
 * 标签查询 API Response
 *
 */
public class LabelQueryResponse extends DefaultApiResponse<LabelQueryResponseData> {
    private static final long serialVersionUID = 1003888157657777773L;

    /**
     * Creates a response without a payload, relying on the base no-argument constructor.
     */
    public LabelQueryResponse() {
    }

    public LabelQueryResponse(LabelQueryResponseData data) {
        super(data);
    }
}
