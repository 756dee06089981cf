/*
 * Extends MonitorStatisticalGrantCounts to serve as response data, adding only a static
 * serialization id, so its Lombok annotations generate no new accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantmonitor;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantCounts;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MonitorStatisticalGrantCountsResponseData extends MonitorStatisticalGrantCounts implements IApiResponseData {

	private static final long serialVersionUID = 592265078392934551L;
}
