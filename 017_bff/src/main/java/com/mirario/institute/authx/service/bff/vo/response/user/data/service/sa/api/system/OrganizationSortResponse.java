/*
 * Binds DefaultApiResponse to OrganizationSortResponseData, so the organization sort call returns
 * a concretely typed response holding no extra instance fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationSortResponseData;

/**
 * 机构排序 API Response
 *
 */
public class OrganizationSortResponse extends DefaultApiResponse<OrganizationSortResponseData> {

	/**
	 * The number repeats in sibling responses; serialization compares it per class, so the repeat
	 * links nothing.
	 */
	private static final long serialVersionUID = 5466787201191750495L;
	
	public OrganizationSortResponse() {}
	
	public OrganizationSortResponse(OrganizationSortResponseData data) {
		super(data);
	}

}
