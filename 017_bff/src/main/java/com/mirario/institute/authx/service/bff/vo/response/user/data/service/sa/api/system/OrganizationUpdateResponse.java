/*
 * Fixes the DefaultApiResponse payload type to OrganizationUpdateResponseData for organization
 * updates, adding only constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationUpdateResponseData;

/**
 * 机构更新 API Response
 *
 */
public class OrganizationUpdateResponse extends DefaultApiResponse<OrganizationUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;
	
	public OrganizationUpdateResponse() {}
	
	/**
	 * Forwards the update payload unchanged to the DefaultApiResponse constructor.
	 */
	public OrganizationUpdateResponse(OrganizationUpdateResponseData data) {
		super(data);
	}

}
