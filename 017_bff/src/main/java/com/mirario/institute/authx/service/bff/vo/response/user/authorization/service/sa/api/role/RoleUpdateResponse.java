/*
 * Binds DefaultApiResponse to RoleUpdateResponseData, so this envelope carries an update result
 * while reusing every field and method of the base class.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleUpdateResponseData;

public class RoleUpdateResponse extends DefaultApiResponse<RoleUpdateResponseData> {
	private static final long serialVersionUID = -2144684876896408028L;

	/**
	 * Payload is forwarded as given; any handling of a null payload belongs to the base
	 * constructor.
	 */
	public RoleUpdateResponse(RoleUpdateResponseData data) {
		super(data);
	}

	/**
	 * Builds the envelope without a payload, using base defaults.
	 */
	public RoleUpdateResponse() {
		super();
	}

}
