/*
 * Specializes DefaultApiResponse for FederationLoginSettingCreateResponseData with an empty
 * constructor and a payload constructor, and holds no state of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingCreateResponseData;

public class FederationLoginSettingCreateResponse extends DefaultApiResponse<FederationLoginSettingCreateResponseData> {
	/**
	 * Deserialization checks this id, so it must stay fixed for instances serialized earlier to
	 * remain readable.
	 */
	private static final long serialVersionUID = -2300091307366254182L;
	public FederationLoginSettingCreateResponse() {
		super();
	}
	public FederationLoginSettingCreateResponse(FederationLoginSettingCreateResponseData data) {
		super(data);
	}
}
