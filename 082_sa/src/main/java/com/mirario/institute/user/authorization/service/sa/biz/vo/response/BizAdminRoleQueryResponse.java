/*
 * Wraps a role query result in the shared DefaultApiResponse envelope by handing the data to the
 * superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminRoleQueryResponse extends DefaultApiResponse<BizAdminRoleQueryResponseData> {

	private static final long serialVersionUID = -1632943903210242311L;

	public BizAdminRoleQueryResponse(BizAdminRoleQueryResponseData data) {
		super(data);
	}
}
