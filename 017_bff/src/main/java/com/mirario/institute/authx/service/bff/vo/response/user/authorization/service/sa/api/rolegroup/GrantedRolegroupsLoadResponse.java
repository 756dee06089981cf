/*
 * Envelope for GrantedRolegroupsLoadResponseData payloads, consisting only of a serialization
 * version and constructors that forward to DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.GrantedRolegroupsLoadResponseData;

public class GrantedRolegroupsLoadResponse extends DefaultApiResponse<GrantedRolegroupsLoadResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * Delegates storage of the payload to the base class.
	 */
	public GrantedRolegroupsLoadResponse(GrantedRolegroupsLoadResponseData data) {
		super(data);
	}

	/**
	 * No-argument form leaves every field to whatever DefaultApiResponse sets initially.
	 */
	public GrantedRolegroupsLoadResponse() {
		super();
	}

}
