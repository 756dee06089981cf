/*
 * Wraps PostOrganizationAccountQueryResponseData in DefaultApiResponse for the post organization
 * account query. It offers a payload constructor and an empty one, each forwarding directly to the
 * superclass, and it holds no state of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post.PostOrganizationAccountQueryResponseData;

public class PostOrganizationAccountQueryResponse extends DefaultApiResponse<PostOrganizationAccountQueryResponseData> {
	
	private static final long serialVersionUID = 5387389254413269238L;
	
	public PostOrganizationAccountQueryResponse(PostOrganizationAccountQueryResponseData data) {
		super(data);
	}
	
	public PostOrganizationAccountQueryResponse() {
		super();
	}
	
}
