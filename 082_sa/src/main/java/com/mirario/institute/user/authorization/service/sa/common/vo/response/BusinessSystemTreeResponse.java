/*
 * Response envelope for the domain / system tree; the no-argument constructor serves code that
 * needs one, such as JSON deserialization, and the other passes the data to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.common.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.BusinessSystemTreeResponseData;

/**
 * Response wrapper with the tree as a list of maps.
 */
public class BusinessSystemTreeResponse extends DefaultApiResponse<BusinessSystemTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public BusinessSystemTreeResponse() {
		super();
	}

	public BusinessSystemTreeResponse(BusinessSystemTreeResponseData data) {
		super(data);
	}

}
