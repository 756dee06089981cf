/*
 * Fixes the DefaultApiResponse payload type to OrganizationCreateResponseData, so organization
 * creation returns a concretely typed response with no added instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationCreateResponseData;

/**
 * 机构创建 API Response
 *
 */
public class OrganizationCreateResponse extends DefaultApiResponse<OrganizationCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;
	
	public OrganizationCreateResponse() {}
	
	/**
	 * Forwards the created organization payload unchanged to the base constructor.
	 */
	public OrganizationCreateResponse(OrganizationCreateResponseData data) {
		super(data);
	}

}
