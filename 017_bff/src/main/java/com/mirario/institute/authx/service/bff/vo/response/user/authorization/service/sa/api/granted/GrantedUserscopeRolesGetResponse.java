/*
 * Typed envelope for GrantedUserscopeRolesGetResponseData, inheriting every field and accessor
 * from DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetResponseData;

/**
 * Envelope for GrantedUserscopeRolesGetResponseData.
 */
public class GrantedUserscopeRolesGetResponse extends DefaultApiResponse<GrantedUserscopeRolesGetResponseData> {

	/**
	 * Pins the serialization version explicitly instead of letting Java derive it.
	 */
	private static final long serialVersionUID = 676844310664567933L;

	public GrantedUserscopeRolesGetResponse() {
		super();
	}

	/**
	 * Passes the payload to the superclass constructor unchanged; this class holds no state of its
	 * own.
	 */
	public GrantedUserscopeRolesGetResponse(final GrantedUserscopeRolesGetResponseData data) {
		super(data);
	}
}
