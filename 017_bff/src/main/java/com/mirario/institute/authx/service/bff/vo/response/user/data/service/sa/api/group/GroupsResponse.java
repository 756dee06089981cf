/*
 * Wraps GroupsResponseData in DefaultApiResponse. GroupQueryResponse carries the same payload
 * type, and the two constructors here only forward to the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupsResponseData;

public class GroupsResponse extends DefaultApiResponse<GroupsResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;

	public GroupsResponse(GroupsResponseData data) {
		super(data);
	}
	
	public GroupsResponse() {
		super();
	}

}
