/*
 * Binds DefaultApiResponse to DictionaryRemoveResponseData, so the dictionary removal call returns
 * a concrete typed response with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryRemoveResponseData;

/**
 * 字典删除 API Response
 */
public class DictionaryRemoveResponse extends DefaultApiResponse<DictionaryRemoveResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public DictionaryRemoveResponse() {	}
	
	/**
	 * Passes the removal result straight to the base constructor, with no checks in this class.
	 */
	public DictionaryRemoveResponse(DictionaryRemoveResponseData data) {
		super(data);
	}

}
