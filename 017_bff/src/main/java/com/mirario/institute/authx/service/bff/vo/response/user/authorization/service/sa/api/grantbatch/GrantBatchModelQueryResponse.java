/*
 * Makes DefaultApiResponse carry GrantBatchModelQueryResponseData, so this envelope's payload has
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchModelQueryResponseData;

/**
 * Envelope for GrantBatchModelQueryResponseData.
 */
public class GrantBatchModelQueryResponse extends DefaultApiResponse<GrantBatchModelQueryResponseData> {

	private static final long serialVersionUID = 560169013768978472L;

	/**
	 * Creates the envelope with no data passed to the superclass.
	 */
	public GrantBatchModelQueryResponse() {
		super();
	}

	/**
	 * Hands data to the superclass constructor unchanged; this class adds no check.
	 */
	public GrantBatchModelQueryResponse(final GrantBatchModelQueryResponseData data) {
		super(data);
	}
}
