/*
 * Fixes the DefaultApiResponse payload type to DictionaryTypeRemoveResponseData, giving dictionary
 * type removal a concrete response class with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeRemoveResponseData;

/**
 * 字典类型删除 API Response
 *
 */
public class DictionaryTypeRemoveResponse extends DefaultApiResponse<DictionaryTypeRemoveResponseData> {
    private static final long serialVersionUID = 5466787201191750495L;

    public DictionaryTypeRemoveResponse() {	}

    /**
     * Passes the removal payload to the base constructor exactly as given, null included.
     */
    public DictionaryTypeRemoveResponse(DictionaryTypeRemoveResponseData data) {
        super(data);
    }
}
