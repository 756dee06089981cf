/*
 * Typed API response over DefaultApiResponse carrying a RolegroupQueryModelResponseData payload,
 * which the single constructor passes unchanged to the parent with no other work.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupQueryModelResponseData;

public class RolegroupQueryModelResponse extends DefaultApiResponse<RolegroupQueryModelResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupQueryModelResponse(RolegroupQueryModelResponseData rolegroupQueryModelResponseData) {
		super(rolegroupQueryModelResponseData);
	}

}
