/*
 * Binds DefaultApiResponse to DictionaryLoadResponseData, giving the dictionary load call a
 * concrete response type whose only added member is a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.DictionaryLoadResponseData;

/**
 * 字典加载 API Response
 */
public class DictionaryLoadResponse extends DefaultApiResponse<DictionaryLoadResponseData> {
	
	/**
	 * Keep this value fixed, because Java serialization compares it when reading back a stored
	 * instance of this class.
	 */
	private static final long serialVersionUID = -4217411814564548232L;
	
	public DictionaryLoadResponse() {}
	
	public DictionaryLoadResponse(DictionaryLoadResponseData data) {
		super(data);
	}

}
