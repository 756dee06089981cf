/*
 * Specializes DefaultApiResponse with GrantBatchAccountRoleDetailResponseData as its type
 * argument, so the payload has that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetailResponseData;

/**
 * Envelope for GrantBatchAccountRoleDetailResponseData.
 */
public class GrantBatchAccountRoleDetailResponse extends DefaultApiResponse<GrantBatchAccountRoleDetailResponseData> {

	private static final long serialVersionUID = 135648677585753377L;

	/**
	 * No-argument form; the payload is whatever the superclass no-argument constructor leaves.
	 */
	public GrantBatchAccountRoleDetailResponse() {
		super();
	}

	/**
	 * Passes the given data to the superclass constructor unchanged.
	 */
	public GrantBatchAccountRoleDetailResponse(final GrantBatchAccountRoleDetailResponseData data) {
		super(data);
	}
}
