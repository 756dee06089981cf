/*
 * Binds DefaultApiResponse to DictionaryTypeCreateResponseData, giving the dictionary type
 * creation call a concrete response class that holds no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeCreateResponseData;

/**
 * 字典类型创建 API Response
 *
 */
public class DictionaryTypeCreateResponse extends DefaultApiResponse<DictionaryTypeCreateResponseData> {
    private static final long serialVersionUID = -2300091307366254182L;

    public DictionaryTypeCreateResponse() {}

    /**
     * Forwards the created dictionary type payload unchanged to the DefaultApiResponse
     * constructor; nothing is validated here.
     */
    public DictionaryTypeCreateResponse(DictionaryTypeCreateResponseData data) {
        super(data);
    }
}
