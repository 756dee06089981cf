/*
 * Wraps IdentityTypeSortResponseData in DefaultApiResponse to give the identity type sort call a
 * typed response. Its three constructors mirror those of the superclass and only pass their
 * arguments on.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeSortResponseData;

public class IdentityTypeSortResponse extends DefaultApiResponse<IdentityTypeSortResponseData> {

	/**
	 * IdentityTypeRemoveResponse uses the same number. Java checks it per class, so the two do not
	 * clash.
	 */
	private static final long serialVersionUID = 5466787201191750495L;

	public IdentityTypeSortResponse(IdentityTypeSortResponseData data) {
		super(data);
	}
	
	public IdentityTypeSortResponse(boolean acknowleged, IdentityTypeSortResponseData data) {
		super(acknowleged, data);
	}
	
	public IdentityTypeSortResponse(int code, String message, IdentityTypeSortResponseData data) {
		super(code, message, data);
	}
	
}
