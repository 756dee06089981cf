/*
 * Wraps GroupDetailsResponseData in DefaultApiResponse for the group details call. It adds no
 * fields beyond the serialization id, and both constructors only forward to the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group.GroupDetailsResponseData;

public class GroupDetailsResponse extends DefaultApiResponse<GroupDetailsResponseData> {

	private static final long serialVersionUID = -8274745927280190880L;

	public GroupDetailsResponse(GroupDetailsResponseData data) {
		super(data);
	}

	public GroupDetailsResponse() {
		super();
	}

}
