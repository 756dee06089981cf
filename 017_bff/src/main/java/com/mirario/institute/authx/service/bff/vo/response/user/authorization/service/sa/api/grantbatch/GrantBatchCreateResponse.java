/*
 * Binds DefaultApiResponse to GrantBatchCreateResponseData as the payload type of this envelope.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchCreateResponseData;

/**
 * Envelope for GrantBatchCreateResponseData.
 */
public class GrantBatchCreateResponse extends DefaultApiResponse<GrantBatchCreateResponseData> {

	private static final long serialVersionUID = 327209794016570006L;

	/**
	 * Builds an empty envelope through the superclass no-argument constructor.
	 */
	public GrantBatchCreateResponse() {
		super();
	}

	/**
	 * Forwards data to the superclass constructor; nothing is checked or copied here.
	 */
	public GrantBatchCreateResponse(final GrantBatchCreateResponseData data) {
		super(data);
	}
}
