/*
 * Binds DefaultApiResponse to GrantedGroupQueryResponseData as this envelope's payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupQueryResponseData;

/**
 * Envelope for GrantedGroupQueryResponseData.
 */
public class GrantedGroupQueryResponse extends DefaultApiResponse<GrantedGroupQueryResponseData> {

	private static final long serialVersionUID = 1068453820616562650L;

	/**
	 * Creates the envelope with no data passed to the superclass.
	 */
	public GrantedGroupQueryResponse() {
		super();
	}

	/**
	 * Forwards data unchanged to the superclass constructor, with no check in this class.
	 */
	public GrantedGroupQueryResponse(final GrantedGroupQueryResponseData data) {
		super(data);
	}
}
