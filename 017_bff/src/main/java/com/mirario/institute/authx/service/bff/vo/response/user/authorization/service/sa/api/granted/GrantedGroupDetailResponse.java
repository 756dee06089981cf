/*
 * Specializes DefaultApiResponse with GrantedGroupDetailResponseData as its type argument.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupDetailResponseData;

/**
 * Envelope for GrantedGroupDetailResponseData.
 */
public class GrantedGroupDetailResponse extends DefaultApiResponse<GrantedGroupDetailResponseData> {

	private static final long serialVersionUID = 1137391662967179300L;

	/**
	 * Builds an empty envelope through the superclass no-argument constructor.
	 */
	public GrantedGroupDetailResponse() {
		super();
	}

	/**
	 * Hands data to the superclass constructor as it is; nothing is checked or copied here.
	 */
	public GrantedGroupDetailResponse(final GrantedGroupDetailResponseData data) {
		super(data);
	}
}
