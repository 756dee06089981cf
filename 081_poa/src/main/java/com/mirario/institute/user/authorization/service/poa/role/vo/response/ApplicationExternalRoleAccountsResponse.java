/*
 * Response envelope for the single external-role account lookup: the controller fills the data
 * with application id, external role id and account ids, and the constructor only forwards it to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationExternalRoleAccountsResponseData;

public class ApplicationExternalRoleAccountsResponse extends DefaultApiResponse<ApplicationExternalRoleAccountsResponseData> {

	private static final long serialVersionUID = 3667274968876767009L;
	
	public ApplicationExternalRoleAccountsResponse(ApplicationExternalRoleAccountsResponseData data) {
		super(data);
 	}
}
