/*
 * Wraps an ApplicationRoleQueryResponseData payload in the shared DefaultApiResponse envelope; the
 * class adds no state of its own, only constructors that forward to the base.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.ApplicationRoleQueryResponseData;

public class ApplicationRoleQueryResponse extends DefaultApiResponse<ApplicationRoleQueryResponseData> {
	private static final long serialVersionUID = 3770006499478242404L;

	public ApplicationRoleQueryResponse(ApplicationRoleQueryResponseData data) {
		super(data);
	}

	/**
	 * No-argument form builds an envelope without a payload, leaving initial values to
	 * DefaultApiResponse.
	 */
	public ApplicationRoleQueryResponse() {
		super();
	}

	
}
