/*
 * Fixes the DefaultApiResponse payload type to DictionaryTypeUpdateResponseData for the dictionary
 * type update call, adding only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeUpdateResponseData;

/**
 * 字典类型更新 API Response
 *
 */
public class DictionaryTypeUpdateResponse extends DefaultApiResponse<DictionaryTypeUpdateResponseData> {
    private static final long serialVersionUID = 7970897723813045985L;

    public DictionaryTypeUpdateResponse() {}

    /**
     * Hands the update payload unchanged to the DefaultApiResponse constructor, without any checks
     * in this class.
     */
    public DictionaryTypeUpdateResponse(DictionaryTypeUpdateResponseData data) {
        super(data);
    }
}
