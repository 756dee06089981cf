/*
 * Typed API response over DefaultApiResponse; the single constructor passes its
 * RolegroupLoadResponseData payload unchanged to the parent and does nothing else.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupLoadResponseData;

public class RolegroupLoadResponse extends DefaultApiResponse<RolegroupLoadResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupLoadResponse(RolegroupLoadResponseData rolegroupLoadResponseData) {
		super(rolegroupLoadResponseData);
	}

}
