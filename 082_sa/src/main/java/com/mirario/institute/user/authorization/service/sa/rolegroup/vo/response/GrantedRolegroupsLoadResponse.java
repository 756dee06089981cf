/*
 * Typed API response whose payload is a GrantedRolegroupsLoadResponseData, passed unchanged to the
 * DefaultApiResponse constructor.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.GrantedRolegroupsLoadResponseData;

public class GrantedRolegroupsLoadResponse extends DefaultApiResponse<GrantedRolegroupsLoadResponseData> {

	private static final long serialVersionUID = -2144684876896408028L;

	public GrantedRolegroupsLoadResponse(GrantedRolegroupsLoadResponseData data) {
		super(data);
	}
	
	/**
	 * No-argument form that calls the parent's no-argument constructor and supplies no payload
	 * here.
	 */
	public GrantedRolegroupsLoadResponse() {
		super();
	}

}
