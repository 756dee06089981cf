/*
 * Wraps the data about a removed application in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationRemoveResponseData;

/**
 * Response wrapper with the removed application data.
 */
public class ApplicationRemoveResponse extends DefaultApiResponse<ApplicationRemoveResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * No-argument form for callers that set the data afterwards.
	 */
	public ApplicationRemoveResponse() {
		super();
	}

	/**
	 * Hands the removal data to the common response base.
	 */
	public ApplicationRemoveResponse(ApplicationRemoveResponseData data) {
		super(data);
	}

}
