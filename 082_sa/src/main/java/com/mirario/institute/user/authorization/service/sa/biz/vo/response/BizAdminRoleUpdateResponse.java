/*
 * Response envelope for a role update; the no-argument constructor leaves the data unset, and the
 * other passes the updated role data to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

/**
 * Response wrapper with the updated role.
 */
public class BizAdminRoleUpdateResponse extends DefaultApiResponse<BizAdminRoleUpdateResponseData> {

	private static final long serialVersionUID = 1L;

	public BizAdminRoleUpdateResponse() {
		super();
	}

	public BizAdminRoleUpdateResponse(BizAdminRoleUpdateResponseData data) {
		super(data);
	}

}
