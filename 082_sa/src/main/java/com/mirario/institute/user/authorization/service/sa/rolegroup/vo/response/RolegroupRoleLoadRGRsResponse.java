/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRoleLoadRGRsResponseData payload.
 * The single constructor passes that payload unchanged to the parent and adds no fields or logic.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleLoadRGRsResponseData;

public class RolegroupRoleLoadRGRsResponse extends DefaultApiResponse<RolegroupRoleLoadRGRsResponseData> {

	private static final long serialVersionUID = -2144684876896408028L;

	public RolegroupRoleLoadRGRsResponse(RolegroupRoleLoadRGRsResponseData rolegroupRoleLoadRGRsResponseData) {
		super(rolegroupRoleLoadRGRsResponseData);
	}


}
