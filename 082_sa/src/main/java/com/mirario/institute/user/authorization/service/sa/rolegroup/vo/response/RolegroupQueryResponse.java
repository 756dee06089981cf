/*
 * Typed API response over DefaultApiResponse; its single constructor hands the
 * RolegroupQueryResponseData payload unchanged to the parent and adds no state.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupQueryResponseData;

public class RolegroupQueryResponse extends DefaultApiResponse<RolegroupQueryResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupQueryResponse(RolegroupQueryResponseData rolegroupQueryResponseData) {
		super(rolegroupQueryResponseData);
	}

}
