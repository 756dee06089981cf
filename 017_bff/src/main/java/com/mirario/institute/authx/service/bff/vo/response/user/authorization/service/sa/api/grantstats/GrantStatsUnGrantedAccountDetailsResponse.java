/*
 * Binds the shared response envelope to GrantStatsUnGrantedAccountDetailsResponseData, so this
 * response has its own named type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsResponseData;

/**
 * Envelope for GrantStatsUnGrantedAccountDetailsResponseData.
 */
public class GrantStatsUnGrantedAccountDetailsResponse extends DefaultApiResponse<GrantStatsUnGrantedAccountDetailsResponseData> {

	private static final long serialVersionUID = 314991414386866579L;

	/**
	 * Relies on the superclass's no-argument constructor, leaving the payload to be set through
	 * the inherited API.
	 */
	public GrantStatsUnGrantedAccountDetailsResponse() {
		super();
	}

	/**
	 * Forwards the payload to the superclass unchanged; this class adds no checks.
	 */
	public GrantStatsUnGrantedAccountDetailsResponse(final GrantStatsUnGrantedAccountDetailsResponseData data) {
		super(data);
	}
}
