/*
 * Binds the shared DefaultApiResponse envelope to ServiceAccessLogModelQueryResponseData, so the
 * payload travels through the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogModelQueryResponseData;

public class ServiceAccessLogModelQueryResponse extends DefaultApiResponse<ServiceAccessLogModelQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	/**
	 * Hands the payload straight to the superclass, since this class keeps no state beyond its
	 * serial version constant.
	 */
	public ServiceAccessLogModelQueryResponse(ServiceAccessLogModelQueryResponseData data){
		super(data);
	}
	
	public ServiceAccessLogModelQueryResponse(){
		
	}
}
