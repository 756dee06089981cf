/*
 * Response envelope for the account-roles lookup: RoleController fills this data object with
 * username, application id and matched roles, and the constructor only forwards it to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.AccountApplicationRolesResponseData;

public class AccountApplicationRolesResponse extends DefaultApiResponse<AccountApplicationRolesResponseData> {

	private static final long serialVersionUID = -30822935365131808L;
	
	public AccountApplicationRolesResponse(AccountApplicationRolesResponseData data) {
		super(data);
 	}
}
