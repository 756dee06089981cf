/*
 * Fixes the DefaultApiResponse payload type to UserScopeBatchUpdateUserCountResponseData, so the
 * batch update of user counts per scope returns a concretely typed response with no added instance
 * fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeBatchUpdateUserCountResponseData;

/**
 * 
 * 更新范围用户数量 API Response
 *
 */
public class UserScopeBatchUpdateUserCountResponse extends DefaultApiResponse<UserScopeBatchUpdateUserCountResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;
	
	/**
	 * Hands the count-update payload unchanged to the base constructor; constructor order in the
	 * class has no effect.
	 */
	public UserScopeBatchUpdateUserCountResponse(UserScopeBatchUpdateUserCountResponseData data) {
		super(data);
	}

	public UserScopeBatchUpdateUserCountResponse() {}
}
