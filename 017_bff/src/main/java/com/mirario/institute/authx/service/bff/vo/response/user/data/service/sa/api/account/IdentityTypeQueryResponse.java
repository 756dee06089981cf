/*
 * Wraps IdentityTypeQueryResponseData in DefaultApiResponse to give the identity type query call a
 * typed response. Each constructor forwards its arguments to the same-shaped superclass
 * constructor and does nothing else.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeQueryResponseData;

public class IdentityTypeQueryResponse extends DefaultApiResponse<IdentityTypeQueryResponseData> {

	/**
	 * Other response classes here use the same number. Java compares it only against the class
	 * being read, so sharing it does no harm.
	 */
	private static final long serialVersionUID = 1003888157657777773L;

	public IdentityTypeQueryResponse(IdentityTypeQueryResponseData data) {
		super(data);
	}
	
	public IdentityTypeQueryResponse(boolean acknowleged, IdentityTypeQueryResponseData data) {
		super(acknowleged, data);
	}
	
	public IdentityTypeQueryResponse(int code, String message, IdentityTypeQueryResponseData data) {
		super(code, message, data);
	}
	
}
