/*
 * Wraps GroupLoadResponseData in DefaultApiResponse for the group load call. Like the other group
 * responses, it offers a payload constructor and an empty one, and nothing more.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupLoadResponseData;

public class GroupLoadResponse extends DefaultApiResponse<GroupLoadResponseData> {

	private static final long serialVersionUID = -4217411814564548232L;

	public GroupLoadResponse(GroupLoadResponseData data) {
		super(data);
	}
	
	public GroupLoadResponse() {
		super();
	}

}
