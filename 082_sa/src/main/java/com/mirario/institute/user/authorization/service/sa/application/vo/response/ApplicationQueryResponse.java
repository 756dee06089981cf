/*
 * Wraps a page of application data in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationQueryResponseData;

/**
 * Response wrapper with the page of application data.
 */
public class ApplicationQueryResponse extends DefaultApiResponse<ApplicationQueryResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the wrapper empty, so the page can be attached later.
	 */
	public ApplicationQueryResponse() {
		super();
	}

	/**
	 * Passes the page data to the common response base.
	 */
	public ApplicationQueryResponse(ApplicationQueryResponseData data) {
		super(data);
	}

}
