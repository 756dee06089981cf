/*
 * Names the DefaultApiResponse envelope that carries GrantedUserscopeRoleIdsGetResponseData; it
 * only fixes the type argument.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRoleIdsGetResponseData;

/**
 * Envelope for GrantedUserscopeRoleIdsGetResponseData.
 */
public class GrantedUserscopeRoleIdsGetResponse extends DefaultApiResponse<GrantedUserscopeRoleIdsGetResponseData> {

	private static final long serialVersionUID = 665333253239832459L;

	/**
	 * Defers initial envelope state to the superclass's no-argument constructor.
	 */
	public GrantedUserscopeRoleIdsGetResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass as given, with no checks added here.
	 */
	public GrantedUserscopeRoleIdsGetResponse(final GrantedUserscopeRoleIdsGetResponseData data) {
		super(data);
	}
}
