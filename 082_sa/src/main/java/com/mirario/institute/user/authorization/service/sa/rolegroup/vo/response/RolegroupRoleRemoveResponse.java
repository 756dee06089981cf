/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRoleRemoveResponseData payload,
 * which the single constructor passes unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleRemoveResponseData;

public class RolegroupRoleRemoveResponse extends DefaultApiResponse<RolegroupRoleRemoveResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRoleRemoveResponse(RolegroupRoleRemoveResponseData rolegroupRoleRemoveResponseData) {
		super(rolegroupRoleRemoveResponseData);
	}

}
