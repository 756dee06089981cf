/*
 * Wraps the grant count statistics data in the shared API response envelope by handing the data
 * object straight to the DefaultApiResponse constructor.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data.MonitorStatisticalGrantCountsResponseData;

public class MonitorStatisticalGrantCountsResponse extends DefaultApiResponse<MonitorStatisticalGrantCountsResponseData>{
    private static final long serialVersionUID = -5535022915896247568L;

    public MonitorStatisticalGrantCountsResponse(MonitorStatisticalGrantCountsResponseData data) {
        super(data);
    }
}
