/*
 * Specializes DefaultApiResponse to carry FederationLoginSettingRemoveResponseData, with no extra
 * fields or behaviour added.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingRemoveResponseData;

public class FederationLoginSettingRemoveResponse extends DefaultApiResponse<FederationLoginSettingRemoveResponseData> {
	private static final long serialVersionUID = 5466787201191750495L;
	public FederationLoginSettingRemoveResponse() {
		super();
	}
	/**
	 * Hands the given payload straight to the base constructor, and this class does no checking or
	 * copying.
	 */
	public FederationLoginSettingRemoveResponse(FederationLoginSettingRemoveResponseData data) {
		super(data);
	}
}
