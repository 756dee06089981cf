/*
 * Response envelope for the groups tied to one role; the controller stores application id, role
 * code, the group id list and the group models before wrapping them here.
 */
package com.mirario.institute.user.authorization.service.poa.role.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.poa.role.vo.response.data.ApplicationRoleGroupsResponseData;

public class ApplicationRoleGroupsResponse extends DefaultApiResponse<ApplicationRoleGroupsResponseData> {

	private static final long serialVersionUID = -5548770424409722646L;
	
	public ApplicationRoleGroupsResponse(ApplicationRoleGroupsResponseData data) {
		super(data);
 	}
}
