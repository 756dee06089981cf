/*
 * Specializes DefaultApiResponse so its payload type is GrantedAccountQueryResponseData.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountQueryResponseData;

/**
 * Envelope for GrantedAccountQueryResponseData.
 */
public class GrantedAccountQueryResponse extends DefaultApiResponse<GrantedAccountQueryResponseData> {

	private static final long serialVersionUID = 62467810762102425L;

	/**
	 * Leaves the payload as the superclass no-argument constructor sets it.
	 */
	public GrantedAccountQueryResponse() {
		super();
	}

	/**
	 * Hands the given data to the superclass constructor without any check or copy.
	 */
	public GrantedAccountQueryResponse(final GrantedAccountQueryResponseData data) {
		super(data);
	}
}
