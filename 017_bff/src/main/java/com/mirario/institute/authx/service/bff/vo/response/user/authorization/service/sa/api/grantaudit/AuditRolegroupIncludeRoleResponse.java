/*
 * Ties DefaultApiResponse to AuditRolegroupIncludeRoleResponseData, so the envelope's payload is
 * typed as that class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit.AuditRolegroupIncludeRoleResponseData;

/**
 * Envelope for AuditRolegroupIncludeRoleResponseData.
 */
public class AuditRolegroupIncludeRoleResponse extends DefaultApiResponse<AuditRolegroupIncludeRoleResponseData> {

	private static final long serialVersionUID = 605268332251416310L;

	/**
	 * Creates an envelope without data; whatever the superclass no-argument constructor sets
	 * remains.
	 */
	public AuditRolegroupIncludeRoleResponse() {
		super();
	}

	/**
	 * Hands data straight to the superclass constructor; no check or copy happens here.
	 */
	public AuditRolegroupIncludeRoleResponse(final AuditRolegroupIncludeRoleResponseData data) {
		super(data);
	}
}
