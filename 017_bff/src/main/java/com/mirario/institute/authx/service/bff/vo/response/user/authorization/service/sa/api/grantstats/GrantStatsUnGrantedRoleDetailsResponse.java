/*
 * DefaultApiResponse subtype whose data is a GrantStatsUnGrantedRoleDetailsResponseData; every
 * accessor is inherited.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsResponseData;

/**
 * Envelope for GrantStatsUnGrantedRoleDetailsResponseData.
 */
public class GrantStatsUnGrantedRoleDetailsResponse extends DefaultApiResponse<GrantStatsUnGrantedRoleDetailsResponseData> {

	/**
	 * Pins the serialization version, so Java does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 750800738014595785L;

	public GrantStatsUnGrantedRoleDetailsResponse() {
		super();
	}

	/**
	 * Passes the payload straight to the superclass constructor; the subclass holds no state.
	 */
	public GrantStatsUnGrantedRoleDetailsResponse(final GrantStatsUnGrantedRoleDetailsResponseData data) {
		super(data);
	}
}
