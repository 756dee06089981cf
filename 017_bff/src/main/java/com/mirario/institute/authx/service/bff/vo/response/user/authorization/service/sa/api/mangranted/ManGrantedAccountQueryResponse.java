/*
 * Envelope subtype for ManGrantedAccountQueryResponseData; it only fixes DefaultApiResponse's type
 * argument.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryResponseData;

/**
 * Envelope for ManGrantedAccountQueryResponseData.
 */
public class ManGrantedAccountQueryResponse extends DefaultApiResponse<ManGrantedAccountQueryResponseData> {

	private static final long serialVersionUID = 708403190914201369L;

	/**
	 * Uses the superclass's no-argument constructor, so the payload starts as that constructor
	 * leaves it.
	 */
	public ManGrantedAccountQueryResponse() {
		super();
	}

	/**
	 * Hands the payload straight to the superclass, adding no validation.
	 */
	public ManGrantedAccountQueryResponse(final ManGrantedAccountQueryResponseData data) {
		super(data);
	}
}
