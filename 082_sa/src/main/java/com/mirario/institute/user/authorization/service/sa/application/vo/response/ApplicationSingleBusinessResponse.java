/*
 * Wraps the result of the check of whether the matching applications share one business domain, in
 * the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationSingleBusinessResponseData;

/**
 * Response wrapper with the single-business check of application data.
 */
public class ApplicationSingleBusinessResponse extends DefaultApiResponse<ApplicationSingleBusinessResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the wrapper with no data set yet.
	 */
	public ApplicationSingleBusinessResponse() {
		super();
	}

	/**
	 * Passes the check result to the common response base.
	 */
	public ApplicationSingleBusinessResponse(ApplicationSingleBusinessResponseData data) {
		super(data);
	}

}
