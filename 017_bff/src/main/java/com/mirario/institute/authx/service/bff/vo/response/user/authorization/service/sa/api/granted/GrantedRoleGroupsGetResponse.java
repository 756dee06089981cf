/*
 * Envelope type for GrantedRoleGroupsGetResponseData, built on DefaultApiResponse with that type
 * argument.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetResponseData;

/**
 * Envelope for GrantedRoleGroupsGetResponseData.
 */
public class GrantedRoleGroupsGetResponse extends DefaultApiResponse<GrantedRoleGroupsGetResponseData> {

	/**
	 * Declared explicitly so Java serialization does not derive the version from the class shape.
	 */
	private static final long serialVersionUID = 120044417612248894L;

	public GrantedRoleGroupsGetResponse() {
		super();
	}

	/**
	 * Delegates the payload to the superclass constructor as given.
	 */
	public GrantedRoleGroupsGetResponse(final GrantedRoleGroupsGetResponseData data) {
		super(data);
	}
}
