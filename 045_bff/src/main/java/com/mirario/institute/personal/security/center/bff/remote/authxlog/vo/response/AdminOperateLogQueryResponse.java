/*
 * Typed response for the admin operation log query; it fixes the payload type of
 * DefaultApiResponse, giving the service a concrete target for toJavaObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.data.AdminOperateLogQueryResponseData;

public class AdminOperateLogQueryResponse extends DefaultApiResponse<AdminOperateLogQueryResponseData> {
    private static final long serialVersionUID = 4211800333656940628L;

    public AdminOperateLogQueryResponse(AdminOperateLogQueryResponseData data) {
        super(data);
    }

    /**
     * fastjson uses this no-argument constructor to create the instance before filling it from
     * JSON.
     */
    public AdminOperateLogQueryResponse() {
    }
}
