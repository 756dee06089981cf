/*
 * Typed envelope that ties an online-log page to the shared DefaultApiResponse wrapper, so the
 * service can convert remote JSON into it.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.data.OnlineLogQueryResponseData;

public class OnlineLogQueryResponse extends DefaultApiResponse<OnlineLogQueryResponseData> {

    private static final long serialVersionUID = 5627682407104431133L;

    /**
     * Wraps an already-built page of data.
     */
    public OnlineLogQueryResponse(OnlineLogQueryResponseData data) {
        super(data);
    }

    /**
     * The empty constructor lets fastjson create the object before it fills in the fields.
     */
    public OnlineLogQueryResponse() {

    }
}
