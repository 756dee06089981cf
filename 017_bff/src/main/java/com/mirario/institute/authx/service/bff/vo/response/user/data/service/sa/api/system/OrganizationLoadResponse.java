/*
 * Fixes the DefaultApiResponse payload type to OrganizationLoadResponseData, so loading an
 * organization returns a concretely typed response with no fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationLoadResponseData;

/**
 * 机构加载 API Response
 *
 */
public class OrganizationLoadResponse extends DefaultApiResponse<OrganizationLoadResponseData> {

	/**
	 * Keep this value fixed so earlier serialized instances still match this class.
	 */
	private static final long serialVersionUID = -4217411814564548232L;
	
	public OrganizationLoadResponse() {}
	
	public OrganizationLoadResponse(OrganizationLoadResponseData data) {
		super(data);
	}

}
