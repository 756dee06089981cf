/*
 * Fixes the payload type of DefaultApiResponse to GrantBatchLoadResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchLoadResponseData;

/**
 * Envelope for GrantBatchLoadResponseData.
 */
public class GrantBatchLoadResponse extends DefaultApiResponse<GrantBatchLoadResponseData> {

	private static final long serialVersionUID = 385592039406400464L;

	/**
	 * Leaves the payload as the superclass no-argument constructor sets it.
	 */
	public GrantBatchLoadResponse() {
		super();
	}

	/**
	 * Gives data to the superclass constructor as it is, with no check here.
	 */
	public GrantBatchLoadResponse(final GrantBatchLoadResponseData data) {
		super(data);
	}
}
