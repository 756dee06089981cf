/*
 * Wraps the data of a newly created application in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationCreateResponseData;

/**
 * Response wrapper with the created application data.
 */
public class ApplicationCreateResponse extends DefaultApiResponse<ApplicationCreateResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * No-argument form for callers that set the data afterwards.
	 */
	public ApplicationCreateResponse() {
		super();
	}

	/**
	 * Hands the created application's data to the common response base.
	 */
	public ApplicationCreateResponse(ApplicationCreateResponseData data) {
		super(data);
	}

}
