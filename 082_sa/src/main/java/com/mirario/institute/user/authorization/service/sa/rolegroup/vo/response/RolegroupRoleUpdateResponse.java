/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRoleUpdateResponseData payload,
 * which the single constructor hands unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleUpdateResponseData;

public class RolegroupRoleUpdateResponse extends DefaultApiResponse<RolegroupRoleUpdateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRoleUpdateResponse(RolegroupRoleUpdateResponseData rolegroupRoleUpdateResponseData) {
		super(rolegroupRoleUpdateResponseData);
	}

}
