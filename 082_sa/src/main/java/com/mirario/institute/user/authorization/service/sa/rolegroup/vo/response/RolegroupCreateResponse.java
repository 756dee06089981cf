/*
 * Typed API response over DefaultApiResponse whose single constructor passes its
 * RolegroupCreateResponseData payload straight to the parent, so each instance is built with that
 * one argument.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupCreateResponseData;

public class RolegroupCreateResponse extends DefaultApiResponse<RolegroupCreateResponseData> {

	private static final long serialVersionUID = -2300091307366254182L;

	public RolegroupCreateResponse(RolegroupCreateResponseData rolegroupCreateResponseData) {
		super(rolegroupCreateResponseData);
	}

}
