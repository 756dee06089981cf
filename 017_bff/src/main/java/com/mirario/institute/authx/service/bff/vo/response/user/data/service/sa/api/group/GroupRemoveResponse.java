/*
 * Wraps GroupRemoveResponseData in DefaultApiResponse for the group remove call. It has only two
 * constructors, payload and empty, and each does nothing but call the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupRemoveResponseData;

public class GroupRemoveResponse extends DefaultApiResponse<GroupRemoveResponseData> {
	
	private static final long serialVersionUID = 5466787201191750495L;

	public GroupRemoveResponse(GroupRemoveResponseData data) {
		super(data);
	}

	public GroupRemoveResponse() {
		super();
	}

}
