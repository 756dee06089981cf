/*
 * Wraps ManGrantedAccountCanGrantRolesLoadResponseData in DefaultApiResponse; the class exists
 * only to fix the generic payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanGrantRolesLoadResponseData;

/**
 * Envelope for ManGrantedAccountCanGrantRolesLoadResponseData.
 */
public class ManGrantedAccountCanGrantRolesLoadResponse extends DefaultApiResponse<ManGrantedAccountCanGrantRolesLoadResponseData> {

	private static final long serialVersionUID = 372963736476173963L;

	/**
	 * Defers the envelope's initial state to the superclass's no-argument constructor.
	 */
	public ManGrantedAccountCanGrantRolesLoadResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass unchanged, with no checks or copies made here.
	 */
	public ManGrantedAccountCanGrantRolesLoadResponse(final ManGrantedAccountCanGrantRolesLoadResponseData data) {
		super(data);
	}
}
