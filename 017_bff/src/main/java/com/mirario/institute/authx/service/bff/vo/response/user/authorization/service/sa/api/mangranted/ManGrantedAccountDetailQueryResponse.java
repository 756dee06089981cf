/*
 * Typed envelope for ManGrantedAccountDetailQueryResponseData, built on DefaultApiResponse with
 * that type argument.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountDetailQueryResponseData;

/**
 * Envelope for ManGrantedAccountDetailQueryResponseData.
 */
public class ManGrantedAccountDetailQueryResponse extends DefaultApiResponse<ManGrantedAccountDetailQueryResponseData> {

	/**
	 * An explicit ID keeps the serialization version from being computed from the class structure.
	 */
	private static final long serialVersionUID = 1140523254610217254L;

	public ManGrantedAccountDetailQueryResponse() {
		super();
	}

	/**
	 * Forwards the payload unchanged to the superclass; there is no state of its own here.
	 */
	public ManGrantedAccountDetailQueryResponse(final ManGrantedAccountDetailQueryResponseData data) {
		super(data);
	}
}
