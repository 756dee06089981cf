/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRoleCreateResponseData payload,
 * which the single constructor hands unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleCreateResponseData;

public class RolegroupRoleCreateResponse extends DefaultApiResponse<RolegroupRoleCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRoleCreateResponse(RolegroupRoleCreateResponseData rolegroupRoleCreateResponseData) {
		super(rolegroupRoleCreateResponseData);
	}

}
