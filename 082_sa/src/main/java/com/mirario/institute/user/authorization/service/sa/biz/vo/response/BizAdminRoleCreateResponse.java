/*
 * Wraps a role-create result in the shared DefaultApiResponse envelope by handing the data to the
 * superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminRoleCreateResponse extends DefaultApiResponse<BizAdminRoleCreateResponseData> {

	private static final long serialVersionUID = 3532485441685355963L;

	public BizAdminRoleCreateResponse(BizAdminRoleCreateResponseData data) {
		super(data);
	}
}
