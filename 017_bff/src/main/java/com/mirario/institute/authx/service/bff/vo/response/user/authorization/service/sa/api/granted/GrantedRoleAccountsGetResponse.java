/*
 * Ties DefaultApiResponse to GrantedRoleAccountsGetResponseData, giving this envelope a payload of
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetResponseData;

/**
 * Envelope for GrantedRoleAccountsGetResponseData.
 */
public class GrantedRoleAccountsGetResponse extends DefaultApiResponse<GrantedRoleAccountsGetResponseData> {

	private static final long serialVersionUID = 692401629387523715L;

	/**
	 * Creates the envelope with no data passed to the superclass.
	 */
	public GrantedRoleAccountsGetResponse() {
		super();
	}

	/**
	 * Passes data straight to the superclass constructor; nothing is checked or copied here.
	 */
	public GrantedRoleAccountsGetResponse(final GrantedRoleAccountsGetResponseData data) {
		super(data);
	}
}
