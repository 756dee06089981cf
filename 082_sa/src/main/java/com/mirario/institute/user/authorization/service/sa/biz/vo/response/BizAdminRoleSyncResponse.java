/*
 * Response envelope for a role sync; the no-argument constructor leaves the data unset, and the
 * other hands the given data to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

/**
 * Response wrapper with the role sync result.
 */
public class BizAdminRoleSyncResponse extends DefaultApiResponse<BizAdminRoleSyncResponseData> {

	private static final long serialVersionUID = 1L;

	public BizAdminRoleSyncResponse() {
		super();
	}

	public BizAdminRoleSyncResponse(BizAdminRoleSyncResponseData data) {
		super(data);
	}

}
