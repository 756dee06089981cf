/*
 * Response envelope for the domain / system / application tree; the no-argument constructor serves
 * code that needs one, such as JSON deserialization, and the other passes the tree data to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.common.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemApplicationTreeResponseData;

/**
 * Response wrapper with the tree as a list of maps.
 */
public class BusinessSystemApplicationTreeResponse extends DefaultApiResponse<BusinessSystemApplicationTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public BusinessSystemApplicationTreeResponse() {
		super();
	}

	public BusinessSystemApplicationTreeResponse(BusinessSystemApplicationTreeResponseData data) {
		super(data);
	}

}
