/*
 * Concrete DefaultApiResponse carrying GrantStatsGrantedAccountRoleExpiryDetailsResponseData; the
 * class only fixes the type argument and forwards its two constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsResponseData;

/**
 * Envelope for GrantStatsGrantedAccountRoleExpiryDetailsResponseData.
 */
public class GrantStatsGrantedAccountRoleExpiryDetailsResponse extends DefaultApiResponse<GrantStatsGrantedAccountRoleExpiryDetailsResponseData> {

	/**
	 * An explicit serialVersionUID keeps the serialization version stable instead of relying on a
	 * computed one.
	 */
	private static final long serialVersionUID = 646334899709822398L;

	public GrantStatsGrantedAccountRoleExpiryDetailsResponse() {
		super();
	}

	/**
	 * Stores the payload through the superclass constructor as given, adding nothing of its own.
	 */
	public GrantStatsGrantedAccountRoleExpiryDetailsResponse(final GrantStatsGrantedAccountRoleExpiryDetailsResponseData data) {
		super(data);
	}
}
