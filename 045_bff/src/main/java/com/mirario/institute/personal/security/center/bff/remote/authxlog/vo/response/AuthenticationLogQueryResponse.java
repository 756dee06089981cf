/*
 * Typed response for the authentication log query, binding DefaultApiResponse's payload to one
 * data type so the service can pass this class to toJavaObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.data.AuthenticationLogQueryResponseData;

public class AuthenticationLogQueryResponse extends DefaultApiResponse<AuthenticationLogQueryResponseData> {
    private static final long serialVersionUID = -1417844292698463552L;

    public AuthenticationLogQueryResponse(AuthenticationLogQueryResponseData data) {
        super(data);
    }

    /**
     * Lets fastjson instantiate the class before setting properties from the JSON reply.
     */
    public AuthenticationLogQueryResponse() {
    }
}
