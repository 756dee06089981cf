/*
 * Wraps a ManGrantedAccountRevokeBatchResponseData payload in the shared DefaultApiResponse
 * envelope; the behaviour lives in the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeBatchResponseData;

/**
 * Envelope for ManGrantedAccountRevokeBatchResponseData.
 */
public class ManGrantedAccountRevokeBatchResponse extends DefaultApiResponse<ManGrantedAccountRevokeBatchResponseData> {

	private static final long serialVersionUID = 134158609741201319L;

	/**
	 * Leaves the initial payload to the superclass's no-argument constructor.
	 */
	public ManGrantedAccountRevokeBatchResponse() {
		super();
	}

	/**
	 * Forwards the payload to the superclass constructor as given, with no checks or copies made
	 * here.
	 */
	public ManGrantedAccountRevokeBatchResponse(final ManGrantedAccountRevokeBatchResponseData data) {
		super(data);
	}
}
