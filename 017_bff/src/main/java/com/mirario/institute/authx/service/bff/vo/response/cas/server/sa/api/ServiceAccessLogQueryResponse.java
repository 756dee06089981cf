/*
 * Fixes the generic DefaultApiResponse envelope to ServiceAccessLogQueryResponseData, adding only
 * two constructors that feed the superclass.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogQueryResponseData;

public class ServiceAccessLogQueryResponse extends DefaultApiResponse<ServiceAccessLogQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	/**
	 * Empty form that passes no payload to the superclass.
	 */
	public ServiceAccessLogQueryResponse(){
		
	}
	
	public ServiceAccessLogQueryResponse(ServiceAccessLogQueryResponseData data){
		super(data);
	}
}
