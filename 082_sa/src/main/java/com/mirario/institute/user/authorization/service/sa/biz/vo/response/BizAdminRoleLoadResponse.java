/*
 * Wraps the result of loading one role in the shared DefaultApiResponse envelope via the
 * superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminRoleLoadResponse extends DefaultApiResponse<BizAdminRoleLoadResponseData> {

	private static final long serialVersionUID = -3201043819473258333L;

	public BizAdminRoleLoadResponse(BizAdminRoleLoadResponseData data) {
		super(data);
	}
}
