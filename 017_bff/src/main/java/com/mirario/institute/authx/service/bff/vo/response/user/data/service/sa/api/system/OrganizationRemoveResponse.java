/*
 * Fixes the DefaultApiResponse payload type to OrganizationRemoveResponseData, giving organization
 * removal a concrete response type with no instance fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationRemoveResponseData;

/**
 * 删除机构 API Response
 *
 */
public class OrganizationRemoveResponse extends DefaultApiResponse<OrganizationRemoveResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public OrganizationRemoveResponse() {	}
	
	/**
	 * Hands the removal payload unchanged to the base constructor, without checks.
	 */
	public OrganizationRemoveResponse(OrganizationRemoveResponseData data) {
		super(data);
	}

}
