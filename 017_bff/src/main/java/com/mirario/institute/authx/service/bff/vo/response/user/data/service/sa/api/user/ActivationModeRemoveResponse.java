/*
 * Specializes DefaultApiResponse with ActivationModeRemoveResponseData as the payload type, and
 * adds only its two constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeRemoveResponseData;

public class ActivationModeRemoveResponse extends DefaultApiResponse<ActivationModeRemoveResponseData> {
	/**
	 * Java serialization compares this id when reading. Changing it makes previously written
	 * instances of this class unreadable.
	 */
	private static final long serialVersionUID = 5466787201191750495L;
	public ActivationModeRemoveResponse() {
		super();
	}
	public ActivationModeRemoveResponse(ActivationModeRemoveResponseData data) {
		super(data);
	}
}
