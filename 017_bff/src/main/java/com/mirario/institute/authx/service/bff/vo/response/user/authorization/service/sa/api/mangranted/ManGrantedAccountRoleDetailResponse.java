/*
 * Binds the shared envelope to ManGrantedAccountRoleDetailResponseData so this response has its
 * own named type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleDetailResponseData;

/**
 * Envelope for ManGrantedAccountRoleDetailResponseData.
 */
public class ManGrantedAccountRoleDetailResponse extends DefaultApiResponse<ManGrantedAccountRoleDetailResponseData> {

	private static final long serialVersionUID = 271613172610616761L;

	/**
	 * Relies on the superclass's no-argument constructor for the envelope's starting state.
	 */
	public ManGrantedAccountRoleDetailResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass constructor as given; there are no fields or checks of
	 * its own.
	 */
	public ManGrantedAccountRoleDetailResponse(final ManGrantedAccountRoleDetailResponseData data) {
		super(data);
	}
}
