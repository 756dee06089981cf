/*
 * Fixes the payload type of DefaultApiResponse to FederationLoginSettingUpdateResponseData and
 * declares both constructor forms.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.FederationLoginSettingUpdateResponseData;

public class FederationLoginSettingUpdateResponse extends DefaultApiResponse<FederationLoginSettingUpdateResponseData> {
	/**
	 * Java serialization matches this id on read, so altering it breaks the reading of earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = 7970897723813045985L;
	public FederationLoginSettingUpdateResponse() {
		super();
	}
	public FederationLoginSettingUpdateResponse(FederationLoginSettingUpdateResponseData data) {
		super(data);
	}
}
