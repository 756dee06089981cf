/*
 * Binds DefaultApiResponse to OrganizationQueryResponseData for organization queries, adding
 * nothing beyond two constructors and a serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationQueryResponseData;

/**
 * 机构查询 API Response
 *
 */
public class OrganizationQueryResponse extends DefaultApiResponse<OrganizationQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	/**
	 * Builds a response without a payload, leaving it to the base no-argument constructor.
	 */
	public OrganizationQueryResponse() {}
	
	public OrganizationQueryResponse(OrganizationQueryResponseData data) {
		super(data);
	}

}
