/*
 * Response envelope for the domain / system / application / role tree; the no-argument constructor
 * serves code that needs one, such as JSON deserialization, and the other passes the tree data to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.common.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemApplicationRoleTreeResponseData;

/**
 * Response wrapper with the tree as a list of maps.
 */
public class BusinessSystemApplicationRoleTreeResponse extends DefaultApiResponse<BusinessSystemApplicationRoleTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public BusinessSystemApplicationRoleTreeResponse() {
		super();
	}

	public BusinessSystemApplicationRoleTreeResponse(BusinessSystemApplicationRoleTreeResponseData data) {
		super(data);
	}

}
