/*
 * Binds DefaultApiResponse to GrantedRoleGroupCountResponseData, so this response's envelope
 * carries that payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleGroupCountResponseData;

/**
 * Envelope for GrantedRoleGroupCountResponseData.
 */
public class GrantedRoleGroupCountResponse extends DefaultApiResponse<GrantedRoleGroupCountResponseData> {

	/**
	 * A fixed serialVersionUID keeps the serialized form's version stable instead of relying on a
	 * computed one.
	 */
	private static final long serialVersionUID = 166641720223505913L;

	public GrantedRoleGroupCountResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass unchanged.
	 */
	public GrantedRoleGroupCountResponse(final GrantedRoleGroupCountResponseData data) {
		super(data);
	}
}
