/*
 * Binds DefaultApiResponse to LabelLoadResponseData for the label load call; only constructors and
 * a serialization id are added.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.LabelLoadResponseData;

/**
 * 标签加载 API Response
 *
 */
public class LabelLoadResponse extends DefaultApiResponse<LabelLoadResponseData> {
    /**
     * Changing this id breaks reading back instances serialized under the old value.
     */
    private static final long serialVersionUID = -4217411814564548232L;

    public LabelLoadResponse() {
    }

    public LabelLoadResponse(LabelLoadResponseData data) {
        super(data);
    }
}
