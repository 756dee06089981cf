/*
 * Binds DefaultApiResponse to FederationLoginSettingQueryResponseData, offering both an empty
 * constructor and a payload constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingQueryResponseData;

public class FederationLoginSettingQueryResponse extends DefaultApiResponse<FederationLoginSettingQueryResponseData> {
	private static final long serialVersionUID = 1003888157657777773L;
	/**
	 * With no payload given here, the starting state is whatever the base no-argument constructor
	 * sets up.
	 */
	public FederationLoginSettingQueryResponse() {
		super();
	}
	public FederationLoginSettingQueryResponse(FederationLoginSettingQueryResponseData data) {
		super(data);
	}
}
