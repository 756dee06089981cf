/*
 * Binds DefaultApiResponse to GrantedAccountDetailResponseData, giving this envelope a payload of
 * that type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountDetailResponseData;

/**
 * Envelope for GrantedAccountDetailResponseData.
 */
public class GrantedAccountDetailResponse extends DefaultApiResponse<GrantedAccountDetailResponseData> {

	private static final long serialVersionUID = 1075938375700370000L;

	/**
	 * Builds an envelope with no data handed to the superclass.
	 */
	public GrantedAccountDetailResponse() {
		super();
	}

	/**
	 * Passes data as it is to the superclass constructor; nothing is validated here.
	 */
	public GrantedAccountDetailResponse(final GrantedAccountDetailResponseData data) {
		super(data);
	}
}
