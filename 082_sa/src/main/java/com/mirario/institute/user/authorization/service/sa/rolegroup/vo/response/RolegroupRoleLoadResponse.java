/*
 * Typed API response over DefaultApiResponse whose single constructor hands its
 * RolegroupRoleLoadResponseData payload unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleLoadResponseData;

public class RolegroupRoleLoadResponse extends DefaultApiResponse<RolegroupRoleLoadResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRoleLoadResponse(RolegroupRoleLoadResponseData rolegroupRoleLoadResponseData) {
		super(rolegroupRoleLoadResponseData);
	}

}
