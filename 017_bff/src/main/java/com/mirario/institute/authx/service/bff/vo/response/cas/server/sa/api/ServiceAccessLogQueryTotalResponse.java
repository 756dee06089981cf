/*
 * Wraps a ServiceAccessLogQueryTotalResponseData payload in the shared DefaultApiResponse
 * envelope, giving the totals query its own response type.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogQueryTotalResponseData;

public class ServiceAccessLogQueryTotalResponse extends DefaultApiResponse<ServiceAccessLogQueryTotalResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public ServiceAccessLogQueryTotalResponse(){
		
	}
	
	/**
	 * Passes the totals payload to the superclass unchanged, as this class stores nothing of its
	 * own.
	 */
	public ServiceAccessLogQueryTotalResponse(ServiceAccessLogQueryTotalResponseData data){
		super(data);
	}
}
