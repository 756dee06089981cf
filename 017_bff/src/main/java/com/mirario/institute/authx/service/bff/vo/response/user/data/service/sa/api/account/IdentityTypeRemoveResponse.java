/*
 * Wraps IdentityTypeRemoveResponseData in DefaultApiResponse to give the identity type remove call
 * a typed response. The class keeps no fields besides its serialization id, and every constructor
 * only delegates to the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeRemoveResponseData;

public class IdentityTypeRemoveResponse extends DefaultApiResponse<IdentityTypeRemoveResponseData> {
	
	private static final long serialVersionUID = 5466787201191750495L;

	public IdentityTypeRemoveResponse(IdentityTypeRemoveResponseData data) {
		super(data);
	}
	
	public IdentityTypeRemoveResponse(boolean acknowleged, IdentityTypeRemoveResponseData data) {
		super(acknowleged, data);
	}
	
	/**
	 * Lets the caller set the code and message directly. DefaultApiResponse decides what the
	 * shorter constructors fill in for them.
	 */
	public IdentityTypeRemoveResponse(int code, String message, IdentityTypeRemoveResponseData data) {
		super(code, message, data);
	}
	
}
