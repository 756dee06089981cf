/*
 * Wraps RolegroupCreateResponseData in DefaultApiResponse and, unlike its sibling responses, also
 * exposes the base constructor that sets a code and message alongside the payload.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupCreateResponseData;

public class RolegroupCreateResponse extends DefaultApiResponse<RolegroupCreateResponseData> {
	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupCreateResponse(RolegroupCreateResponseData data) {
		super(data);
	}

	/**
	 * Forwards the code, message and payload in the same order to the three-argument base
	 * constructor, letting callers set all three at once instead of only the payload.
	 */
	public RolegroupCreateResponse(int code, String message, RolegroupCreateResponseData data) {
		super(code, message, data);
	}

	/**
	 * Falls back to the base no-argument constructor for every field.
	 */
	public RolegroupCreateResponse() {
		super();
	}

}
