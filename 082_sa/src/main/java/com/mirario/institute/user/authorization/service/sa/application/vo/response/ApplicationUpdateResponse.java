/*
 * Wraps the data of an updated application in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationUpdateResponseData;

/**
 * Response wrapper with the updated application data.
 */
public class ApplicationUpdateResponse extends DefaultApiResponse<ApplicationUpdateResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * No-argument form for callers that set the data afterwards.
	 */
	public ApplicationUpdateResponse() {
		super();
	}

	/**
	 * Hands the updated application's data to the common response base.
	 */
	public ApplicationUpdateResponse(ApplicationUpdateResponseData data) {
		super(data);
	}

}
