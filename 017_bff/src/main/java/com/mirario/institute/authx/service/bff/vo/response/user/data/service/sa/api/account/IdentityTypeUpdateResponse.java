/*
 * Wraps IdentityTypeUpdateResponseData in DefaultApiResponse to give the identity type update call
 * a typed response. The class has no behaviour of its own: each constructor forwards to the
 * superclass constructor with the same parameters.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeUpdateResponseData;

public class IdentityTypeUpdateResponse extends DefaultApiResponse<IdentityTypeUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;

	public IdentityTypeUpdateResponse(IdentityTypeUpdateResponseData data) {
		super(data);
	}
	
	/**
	 * Passes the acknowleged flag to the superclass together with the payload. How the flag is
	 * used is decided by DefaultApiResponse.
	 */
	public IdentityTypeUpdateResponse(boolean acknowleged, IdentityTypeUpdateResponseData data) {
		super(acknowleged, data);
	}
	
	public IdentityTypeUpdateResponse(int code, String message, IdentityTypeUpdateResponseData data) {
		super(code, message, data);
	}
	
}
