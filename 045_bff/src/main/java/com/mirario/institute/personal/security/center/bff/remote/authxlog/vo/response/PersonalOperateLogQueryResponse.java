/*
 * Typed response for the personal operation log query; it pins DefaultApiResponse's payload to one
 * data type, so the service can use this class as the toJavaObject target.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.data.PersonalOperateLogQueryResponseData;

public class PersonalOperateLogQueryResponse extends DefaultApiResponse<PersonalOperateLogQueryResponseData> {
	private static final long serialVersionUID = 9075747475887777442L;

	public PersonalOperateLogQueryResponse(PersonalOperateLogQueryResponseData data) {
        super(data);
    }

    /**
     * Needed by fastjson, which first creates an empty instance and then assigns properties from
     * JSON.
     */
    public PersonalOperateLogQueryResponse() {
    }
}
