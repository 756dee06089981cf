/*
 * Wraps UniqueFiledUniqueResponseData in DefaultApiResponse for the common API's unique check. It
 * has only an empty constructor and a payload constructor, and both simply call the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledUniqueResponseData;

public class UniqueFiledUniqueResponse extends DefaultApiResponse<UniqueFiledUniqueResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;

	public UniqueFiledUniqueResponse() {
		super();
	}

	public UniqueFiledUniqueResponse(UniqueFiledUniqueResponseData data) {
		super(data);
	}
	
}
