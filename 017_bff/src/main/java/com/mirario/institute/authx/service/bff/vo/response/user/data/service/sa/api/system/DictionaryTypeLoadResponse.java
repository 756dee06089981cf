/*
 * Fixes the DefaultApiResponse payload type to DictionaryTypeLoadResponseData, so loading a
 * dictionary type returns a concretely typed response that adds only constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeLoadResponseData;

/**
 * 字典类型加载 API Response
 *
 */
public class DictionaryTypeLoadResponse extends DefaultApiResponse<DictionaryTypeLoadResponseData> {
    /**
     * Changing this id makes instances serialized under the old value unreadable as this class.
     */
    private static final long serialVersionUID = -4217411814564548232L;

    public DictionaryTypeLoadResponse() {}

    public DictionaryTypeLoadResponse(DictionaryTypeLoadResponseData data) {
        super(data);
    }
}
