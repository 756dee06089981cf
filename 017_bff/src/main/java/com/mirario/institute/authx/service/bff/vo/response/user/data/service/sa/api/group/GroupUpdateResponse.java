/*
 * Wraps GroupUpdateResponseData in DefaultApiResponse for the group update call. Both of its
 * constructors pass straight through to the superclass, and the class keeps no state of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupUpdateResponseData;

public class GroupUpdateResponse extends DefaultApiResponse<GroupUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;

	public GroupUpdateResponse(GroupUpdateResponseData data) {
		super(data);
	}

	public GroupUpdateResponse() {
		super();
	}

}
