/*
 * Fixes DefaultApiResponse's payload type to GrantedUserscopeRolesPostResponseData for this
 * response.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostResponseData;

/**
 * Envelope for GrantedUserscopeRolesPostResponseData.
 */
public class GrantedUserscopeRolesPostResponse extends DefaultApiResponse<GrantedUserscopeRolesPostResponseData> {

	private static final long serialVersionUID = 207847854518761382L;

	/**
	 * Uses the superclass's no-argument constructor, so the payload starts as that constructor
	 * leaves it.
	 */
	public GrantedUserscopeRolesPostResponse() {
		super();
	}

	/**
	 * Stores the payload via the superclass; nothing is copied or checked here.
	 */
	public GrantedUserscopeRolesPostResponse(final GrantedUserscopeRolesPostResponseData data) {
		super(data);
	}
}
