/*
 * Wraps MonitorStatisticalGrantChangeDetailsResponseData in the shared DefaultApiResponse
 * envelope; the subclass adds only the type binding and constructors.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantChangeDetailsResponseData;

/**
 * Envelope for MonitorStatisticalGrantChangeDetailsResponseData.
 */
public class MonitorStatisticalGrantChangeDetailsResponse extends DefaultApiResponse<MonitorStatisticalGrantChangeDetailsResponseData> {

	/**
	 * Explicit serialization version, so serialized forms are not keyed to a computed ID.
	 */
	private static final long serialVersionUID = 441114890304819588L;

	public MonitorStatisticalGrantChangeDetailsResponse() {
		super();
	}

	/**
	 * Forwards the payload to the superclass constructor without change; any envelope fields
	 * besides the data come from the superclass.
	 */
	public MonitorStatisticalGrantChangeDetailsResponse(final MonitorStatisticalGrantChangeDetailsResponseData data) {
		super(data);
	}
}
