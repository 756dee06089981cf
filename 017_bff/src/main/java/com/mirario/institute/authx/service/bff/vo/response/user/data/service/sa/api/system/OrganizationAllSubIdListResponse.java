/*
 * Binds DefaultApiResponse to OrganizationAllSubIdListResponseData, giving the call that lists all
 * sub-organization ids a concrete response type with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationAllSubIdListResponseData;

/**
 * 所有子机构 ID 列表 API Response
 *
 */
public class OrganizationAllSubIdListResponse extends DefaultApiResponse<OrganizationAllSubIdListResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public OrganizationAllSubIdListResponse() {}
	
	/**
	 * Hands the id-list payload to the base constructor exactly as given, with nothing checked
	 * here.
	 */
	public OrganizationAllSubIdListResponse(OrganizationAllSubIdListResponseData data) {
		super(data);
	}

}
