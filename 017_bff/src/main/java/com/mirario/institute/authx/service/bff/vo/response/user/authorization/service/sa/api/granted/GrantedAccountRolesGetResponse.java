/*
 * Makes DefaultApiResponse carry GrantedAccountRolesGetResponseData as its payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRolesGetResponseData;

/**
 * Envelope for GrantedAccountRolesGetResponseData.
 */
public class GrantedAccountRolesGetResponse extends DefaultApiResponse<GrantedAccountRolesGetResponseData> {

	private static final long serialVersionUID = 404148945557177577L;

	/**
	 * Creates an envelope without data through the superclass no-argument constructor.
	 */
	public GrantedAccountRolesGetResponse() {
		super();
	}

	/**
	 * Forwards the given data to the superclass constructor as it is, with no check or copy.
	 */
	public GrantedAccountRolesGetResponse(final GrantedAccountRolesGetResponseData data) {
		super(data);
	}
}
