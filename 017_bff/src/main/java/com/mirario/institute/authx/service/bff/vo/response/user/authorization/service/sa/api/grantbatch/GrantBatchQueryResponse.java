/*
 * Types the payload of DefaultApiResponse as GrantBatchQueryResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchQueryResponseData;

/**
 * Envelope for GrantBatchQueryResponseData.
 */
public class GrantBatchQueryResponse extends DefaultApiResponse<GrantBatchQueryResponseData> {

	private static final long serialVersionUID = 1065020945659161403L;

	/**
	 * Empty form; the superclass no-argument constructor decides the starting payload.
	 */
	public GrantBatchQueryResponse() {
		super();
	}

	/**
	 * Forwards data unchanged to the superclass constructor, with no check or copy here.
	 */
	public GrantBatchQueryResponse(final GrantBatchQueryResponseData data) {
		super(data);
	}
}
