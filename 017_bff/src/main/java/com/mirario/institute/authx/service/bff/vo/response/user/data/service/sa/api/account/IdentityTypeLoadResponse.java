/*
 * Wraps IdentityTypeLoadResponseData in DefaultApiResponse to give the identity type load call a
 * typed response. Its three constructors pass their arguments unchanged to the matching superclass
 * constructors, and the class adds no state or logic.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeLoadResponseData;

public class IdentityTypeLoadResponse extends DefaultApiResponse<IdentityTypeLoadResponseData> {

	/**
	 * Java checks this value when it deserializes an instance, so changing it stops earlier
	 * serialized forms from being read.
	 */
	private static final long serialVersionUID = -4217411814564548232L;

	public IdentityTypeLoadResponse(IdentityTypeLoadResponseData data) {
		super(data);
	}
	
	public IdentityTypeLoadResponse(boolean acknowleged, IdentityTypeLoadResponseData data) {
		super(acknowleged, data);
	}
	
	public IdentityTypeLoadResponse(int code, String message, IdentityTypeLoadResponseData data) {
		super(code, message, data);
	}
	
}
