/*
 * Typed API response over DefaultApiResponse whose single constructor passes its
 * RolegroupRemoveResponseData payload unchanged to the parent, adding no fields.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRemoveResponseData;

public class RolegroupRemoveResponse extends DefaultApiResponse<RolegroupRemoveResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupRemoveResponse(RolegroupRemoveResponseData rolegroupRemoveResponseData) {
		super(rolegroupRemoveResponseData);
	}

}
