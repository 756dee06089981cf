/*
 * Envelope subtype carrying ManGrantedAccountRolesUpdateResponseData; all fields and accessors
 * come from DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateResponseData;

/**
 * Envelope for ManGrantedAccountRolesUpdateResponseData.
 */
public class ManGrantedAccountRolesUpdateResponse extends DefaultApiResponse<ManGrantedAccountRolesUpdateResponseData> {

	private static final long serialVersionUID = 164849099461163818L;

	/**
	 * The no-argument form leaves the payload as the superclass's no-argument constructor sets it.
	 */
	public ManGrantedAccountRolesUpdateResponse() {
		super();
	}

	/**
	 * Forwards the payload straight to the superclass constructor; nothing is checked or copied
	 * here.
	 */
	public ManGrantedAccountRolesUpdateResponse(final ManGrantedAccountRolesUpdateResponseData data) {
		super(data);
	}
}
