/*
 * Binds DefaultApiResponse to DictionaryCreateResponseData, so the dictionary creation call has
 * its own concrete response type, with no instance fields added here.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryCreateResponseData;

/**
 * 字典创建 API Response
 */
public class DictionaryCreateResponse extends DefaultApiResponse<DictionaryCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;
	
	public DictionaryCreateResponse() {}
	
	/**
	 * Hands the payload unchanged to the base constructor; a null payload is passed along as is.
	 */
	public DictionaryCreateResponse(DictionaryCreateResponseData data) {
		super(data);
	}

}
