/*
 * Binds DefaultApiResponse to DictionaryUpdateResponseData, giving the dictionary update call a
 * concrete response type with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryUpdateResponseData;

/**
 * 字典更新 API Response
 */
public class DictionaryUpdateResponse extends DefaultApiResponse<DictionaryUpdateResponseData> {

	/**
	 * Keep this fixed so stored serialized instances still match this class.
	 */
	private static final long serialVersionUID = 7970897723813045985L;
	
	public DictionaryUpdateResponse() {}
	
	public DictionaryUpdateResponse(DictionaryUpdateResponseData data) {
		super(data);
	}

}
