/*
 * Binds DefaultApiResponse to DictionaryTypeSortResponseData, so sorting dictionary types returns
 * a concretely typed response holding no extra instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryTypeSortResponseData;

/**
 * 字典类型排序 API Response
 *
 */
public class DictionaryTypeSortResponse extends DefaultApiResponse<DictionaryTypeSortResponseData> {
    /**
     * The same number appears in other responses; serialization checks it per class, so that is
     * harmless.
     */
    private static final long serialVersionUID = 5466787201191750495L;

    public DictionaryTypeSortResponse() {}

    public DictionaryTypeSortResponse(DictionaryTypeSortResponseData data) {
        super(data);
    }
}
