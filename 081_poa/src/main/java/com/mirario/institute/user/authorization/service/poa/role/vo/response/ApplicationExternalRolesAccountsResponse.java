/*
 * Response envelope for the account lookup over a POSTed list of external role ids; the controller
 * sets application id, the requested external ids and the account ids, then wraps them here.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationExternalRolesAccountsResponseData;

public class ApplicationExternalRolesAccountsResponse extends DefaultApiResponse<ApplicationExternalRolesAccountsResponseData> {

	private static final long serialVersionUID = -5428853034455991127L;
	
	public ApplicationExternalRolesAccountsResponse(ApplicationExternalRolesAccountsResponseData data) {
		super(data);
 	}
}
