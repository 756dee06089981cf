/*
 * Typed API response over DefaultApiResponse whose single constructor passes its
 * RolegroupRolesGetResponseData payload unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRolesGetResponseData;

public class RolegroupRolesGetResponse extends DefaultApiResponse<RolegroupRolesGetResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRolesGetResponse(RolegroupRolesGetResponseData rolegroupRolesGetResponseData) {
		super(rolegroupRolesGetResponseData);
	}

}
