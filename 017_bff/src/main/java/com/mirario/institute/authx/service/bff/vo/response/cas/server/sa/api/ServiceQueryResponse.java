/*
 * Fixes the generic DefaultApiResponse envelope to ServiceQueryResponseData, adding no fields or
 * logic of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceQueryResponseData;

public class ServiceQueryResponse extends DefaultApiResponse<ServiceQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public ServiceQueryResponse(ServiceQueryResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without any payload.
	 */
	public ServiceQueryResponse(){
		
	}
}
