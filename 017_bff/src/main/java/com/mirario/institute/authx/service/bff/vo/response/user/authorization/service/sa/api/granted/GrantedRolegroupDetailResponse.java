/*
 * Binds the shared response envelope to GrantedRolegroupDetailResponseData so this endpoint has a
 * named response type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupDetailResponseData;

/**
 * Envelope for GrantedRolegroupDetailResponseData.
 */
public class GrantedRolegroupDetailResponse extends DefaultApiResponse<GrantedRolegroupDetailResponseData> {

	private static final long serialVersionUID = 180289891270296320L;

	/**
	 * Relies on the superclass's no-argument constructor for the initial payload.
	 */
	public GrantedRolegroupDetailResponse() {
		super();
	}

	/**
	 * Stores the given payload through the superclass, adding no validation.
	 */
	public GrantedRolegroupDetailResponse(final GrantedRolegroupDetailResponseData data) {
		super(data);
	}
}
