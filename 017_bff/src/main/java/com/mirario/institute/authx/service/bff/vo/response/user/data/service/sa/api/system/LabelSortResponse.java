/*
 * Fixes the DefaultApiResponse payload type to LabelSortResponseData for the label sort call,
 * adding only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelSortResponseData;

/**
 * 标签排序 API Response
 *
 */
public class LabelSortResponse extends DefaultApiResponse<LabelSortResponseData> {
    private static final long serialVersionUID = 5466787201191750495L;

    public LabelSortResponse() {
    }

    /**
     * Passes the sort result unchanged to the DefaultApiResponse constructor.
     */
    public LabelSortResponse(LabelSortResponseData data) {
        super(data);
    }
}
