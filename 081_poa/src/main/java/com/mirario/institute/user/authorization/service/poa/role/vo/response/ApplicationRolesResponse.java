/*
 * Response envelope for listing an application's roles: the controller puts the application id and
 * the service's role list in the data, which the constructor hands to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRolesResponseData;

public class ApplicationRolesResponse extends DefaultApiResponse<ApplicationRolesResponseData> {

	private static final long serialVersionUID = 398757578516374085L;
	
	public ApplicationRolesResponse(ApplicationRolesResponseData data) {
		super(data);
 	}
}
