/*
 * Specializes DefaultApiResponse for ActivationModeLoadResponseData with an empty constructor and
 * a payload constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeLoadResponseData;

public class ActivationModeLoadResponse extends DefaultApiResponse<ActivationModeLoadResponseData> {
	private static final long serialVersionUID = -4217411814564548232L;
	/**
	 * The no-argument form leaves every initial value to the base class's own no-argument
	 * constructor.
	 */
	public ActivationModeLoadResponse() {
		super();
	}
	public ActivationModeLoadResponse(ActivationModeLoadResponseData data) {
		super(data);
	}
}
