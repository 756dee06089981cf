/*
 * Wraps GroupsResponseData in DefaultApiResponse for the group query call. GroupsResponse uses the
 * same payload type, and both constructors delegate to the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupsResponseData;

public class GroupQueryResponse extends DefaultApiResponse<GroupsResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	public GroupQueryResponse(GroupsResponseData data) {
		super(data);
	}
	
	public GroupQueryResponse() {
		super();
	}

}
