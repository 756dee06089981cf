/*
 * Gives GrantStatsGrantOperateDetailsResponseData a named DefaultApiResponse subtype, binding the
 * generic payload type.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsResponseData;

/**
 * Envelope for GrantStatsGrantOperateDetailsResponseData.
 */
public class GrantStatsGrantOperateDetailsResponse extends DefaultApiResponse<GrantStatsGrantOperateDetailsResponseData> {

	private static final long serialVersionUID = 997177741993948967L;

	/**
	 * The no-argument form leaves the payload as the superclass's no-argument constructor sets it.
	 */
	public GrantStatsGrantOperateDetailsResponse() {
		super();
	}

	/**
	 * Hands the payload to the superclass unchanged; there are no fields or checks added here.
	 */
	public GrantStatsGrantOperateDetailsResponse(final GrantStatsGrantOperateDetailsResponseData data) {
		super(data);
	}
}
