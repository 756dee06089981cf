/*
 * Wraps GroupCreateResponseData in DefaultApiResponse for the group create call. Its only
 * constructors are one taking the payload and one taking nothing, and both delegate to the
 * superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupCreateResponseData;

public class GroupCreateResponse extends DefaultApiResponse<GroupCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public GroupCreateResponse(GroupCreateResponseData data) {
		super(data);
	}
	
	public GroupCreateResponse() {
		super();
	}

}
