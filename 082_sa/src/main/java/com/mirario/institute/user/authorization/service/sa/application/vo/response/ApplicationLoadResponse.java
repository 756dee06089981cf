/*
 * Wraps the data of one loaded application in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationLoadResponseData;

/**
 * Response wrapper with the loaded application data.
 */
public class ApplicationLoadResponse extends DefaultApiResponse<ApplicationLoadResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the data unset, for callers that fill it in later.
	 */
	public ApplicationLoadResponse() {
		super();
	}

	/**
	 * Passes the loaded application's data to the common base.
	 */
	public ApplicationLoadResponse(ApplicationLoadResponseData data) {
		super(data);
	}

}
