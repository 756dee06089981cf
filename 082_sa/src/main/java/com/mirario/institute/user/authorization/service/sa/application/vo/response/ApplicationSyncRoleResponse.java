/*
 * Wraps the outcome of pulling an application's roles in the common API response type.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationSyncRoleResponseData;

/**
 * Response wrapper with the role sync of application data.
 */
public class ApplicationSyncRoleResponse extends DefaultApiResponse<ApplicationSyncRoleResponseData> {

	private static final long serialVersionUID = 1L;

	/**
	 * No-argument form, with the sync data left unset.
	 */
	public ApplicationSyncRoleResponse() {
		super();
	}

	/**
	 * Passes the sync message data to the common response base.
	 */
	public ApplicationSyncRoleResponse(ApplicationSyncRoleResponseData data) {
		super(data);
	}

}
