/*
 * Fixes the DefaultApiResponse payload type to DictionarySortResponseData, giving the dictionary
 * sort call a concrete response type with no instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionarySortResponseData;

/**
 * 字典排序 API Response
 */
public class DictionarySortResponse extends DefaultApiResponse<DictionarySortResponseData> {

	/**
	 * Java checks this id per class, so sharing the number with sibling responses links nothing.
	 */
	private static final long serialVersionUID = 5466787201191750495L;
	
	public DictionarySortResponse() {}
	
	public DictionarySortResponse(DictionarySortResponseData data) {
		super(data);
	}

}
