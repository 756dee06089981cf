/*
 * Wraps a role-delete result in the shared DefaultApiResponse envelope by handing the data to the
 * superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminRoleDeleteResponse extends DefaultApiResponse<BizAdminRoleDeleteResponseData> {
	private static final long serialVersionUID = 5387604363310026165L;

	public BizAdminRoleDeleteResponse(BizAdminRoleDeleteResponseData data) {
		super(data);
	}
}
