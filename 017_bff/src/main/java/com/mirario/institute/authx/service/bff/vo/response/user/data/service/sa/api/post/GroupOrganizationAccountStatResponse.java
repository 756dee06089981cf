/*
 * Wraps GroupOrganizationAccountStatResponseData in DefaultApiResponse to type the account
 * statistics response. One constructor takes the payload and one takes nothing; both only call the
 * superclass, and the class adds no fields beyond its serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post.GroupOrganizationAccountStatResponseData;

public class GroupOrganizationAccountStatResponse extends DefaultApiResponse<GroupOrganizationAccountStatResponseData> {

	private static final long serialVersionUID = 585258528673248027L;

	public GroupOrganizationAccountStatResponse(GroupOrganizationAccountStatResponseData data) {
		super(data);
	}
	
	public GroupOrganizationAccountStatResponse() {
		super();
	}

}
