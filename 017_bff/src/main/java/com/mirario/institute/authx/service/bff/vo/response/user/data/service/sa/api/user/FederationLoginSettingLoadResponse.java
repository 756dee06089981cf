/*
 * Types DefaultApiResponse to FederationLoginSettingLoadResponseData, so this response class adds
 * only its constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingLoadResponseData;

public class FederationLoginSettingLoadResponse extends DefaultApiResponse<FederationLoginSettingLoadResponseData> {
	private static final long serialVersionUID = -4217411814564548232L;
	public FederationLoginSettingLoadResponse() {
		super();
	}
	/**
	 * Passes the supplied payload to the base constructor and does nothing else, so any handling
	 * of null is left to the base.
	 */
	public FederationLoginSettingLoadResponse(FederationLoginSettingLoadResponseData data) {
		super(data);
	}
}
