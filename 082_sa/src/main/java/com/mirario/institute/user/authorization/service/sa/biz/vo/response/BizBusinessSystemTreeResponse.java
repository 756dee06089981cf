/*
 * Response envelope for the business domain / system tree in the biz admin API; one constructor
 * leaves the data unset, and the other passes it to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

/**
 * Response wrapper with the business domain / system tree.
 */
public class BizBusinessSystemTreeResponse extends DefaultApiResponse<BizBusinessSystemTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public BizBusinessSystemTreeResponse() {
		super();
	}

	public BizBusinessSystemTreeResponse(BizBusinessSystemTreeResponseData data) {
		super(data);
	}

}
