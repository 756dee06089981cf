/*
 * Response envelope for the accounts of one role found by role code; RoleController sets
 * application id, role code and account ids on the data before passing it to this constructor.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRoleAccountsResponseData;

public class ApplicationRoleAccountsResponse extends DefaultApiResponse<ApplicationRoleAccountsResponseData> {

	private static final long serialVersionUID = -2731240071300493435L;
	
	public ApplicationRoleAccountsResponse(ApplicationRoleAccountsResponseData data) {
		super(data);
 	}
}
