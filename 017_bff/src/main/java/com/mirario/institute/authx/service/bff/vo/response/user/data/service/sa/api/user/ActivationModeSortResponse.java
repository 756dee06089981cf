/*
 * Binds DefaultApiResponse to ActivationModeSortResponseData so results of this type come back
 * with a typed payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeSortResponseData;

public class ActivationModeSortResponse extends DefaultApiResponse<ActivationModeSortResponseData> {
	private static final long serialVersionUID = 5466787201191750495L;
	public ActivationModeSortResponse() {
		super();
	}
	/**
	 * Whatever payload is given, null included, is passed on to the base as is, because this class
	 * does no checking of its own.
	 */
	public ActivationModeSortResponse(ActivationModeSortResponseData data) {
		super(data);
	}
}
