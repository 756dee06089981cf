/*
 * Response envelope for the domain / system / role tree; the no-argument constructor serves code
 * that needs one, such as JSON deserialization, and the other passes the data to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.common.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemRoleTreeResponseData;

/**
 * Response wrapper with the tree as a list of maps.
 */
public class BusinessSystemRoleTreeResponse extends DefaultApiResponse<BusinessSystemRoleTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public BusinessSystemRoleTreeResponse() {
		super();
	}

	public BusinessSystemRoleTreeResponse(BusinessSystemRoleTreeResponseData data) {
		super(data);
	}

}
