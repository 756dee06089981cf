/*
 * Response envelope for the gcommon domain / system tree; the no-argument constructor serves code
 * that needs one, such as JSON deserialization, and the other passes the tree data to
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.common.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.data.GcommonBusinessSystemTreeResponseData;

/**
 * Response wrapper with the tree as a list of maps.
 */
public class GcommonBusinessSystemTreeResponse extends DefaultApiResponse<GcommonBusinessSystemTreeResponseData> {

	private static final long serialVersionUID = 1L;

	public GcommonBusinessSystemTreeResponse() {
		super();
	}

	public GcommonBusinessSystemTreeResponse(GcommonBusinessSystemTreeResponseData data) {
		super(data);
	}

}
