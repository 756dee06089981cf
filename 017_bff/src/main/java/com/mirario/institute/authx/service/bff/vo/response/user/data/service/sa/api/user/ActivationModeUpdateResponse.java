/*
 * Gives DefaultApiResponse the ActivationModeUpdateResponseData payload type, with no fields of
 * its own except the serialization id.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeUpdateResponseData;

public class ActivationModeUpdateResponse extends DefaultApiResponse<ActivationModeUpdateResponseData> {
	private static final long serialVersionUID = 7970897723813045985L;
	/**
	 * Empty construction relies on the base no-argument constructor, and this class sets nothing
	 * further.
	 */
	public ActivationModeUpdateResponse() {
		super();
	}
	public ActivationModeUpdateResponse(ActivationModeUpdateResponseData data) {
		super(data);
	}
}
