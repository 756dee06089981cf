/*
 * Envelope subtype for MonitorStatisticalGrantCountsResponseData, with all response behaviour
 * inherited from DefaultApiResponse.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantCountsResponseData;

/**
 * Envelope for MonitorStatisticalGrantCountsResponseData.
 */
public class MonitorStatisticalGrantCountsResponse extends DefaultApiResponse<MonitorStatisticalGrantCountsResponseData> {

	/**
	 * Fixed so the serialization version does not depend on a computed value.
	 */
	private static final long serialVersionUID = 49460473996491348L;

	public MonitorStatisticalGrantCountsResponse() {
		super();
	}

	/**
	 * Passes the payload straight to the superclass constructor; this class keeps no state of its
	 * own.
	 */
	public MonitorStatisticalGrantCountsResponse(final MonitorStatisticalGrantCountsResponseData data) {
		super(data);
	}
}
