/*
 * Wraps UniqueFiledQueryResponseData in DefaultApiResponse for the common API's query call. There
 * are only two constructors, one empty and one taking the payload, so a code and message cannot be
 * set when an instance is built.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledQueryResponseData;

public class UniqueFiledQueryResponse extends DefaultApiResponse<UniqueFiledQueryResponseData> {
	
	private static final long serialVersionUID = 1003888157657777773L;

	public UniqueFiledQueryResponse() {
		super();
	}

	public UniqueFiledQueryResponse(UniqueFiledQueryResponseData data) {
		super(data);
	}
	
}
