/*
 * Binds DefaultApiResponse to DictionaryTypeQueryResponseData for dictionary type queries; the
 * class adds nothing but two constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeQueryResponseData;

/**
 * 字典类型查询 API Response
 *
 */
public class DictionaryTypeQueryResponse extends DefaultApiResponse<DictionaryTypeQueryResponseData> {
    private static final long serialVersionUID = 1003888157657777773L;

    /**
     * Creates a response without a payload, leaving it to the base no-argument constructor.
     */
    public DictionaryTypeQueryResponse() {}

    public DictionaryTypeQueryResponse(DictionaryTypeQueryResponseData data) {
        super(data);
    }
}
