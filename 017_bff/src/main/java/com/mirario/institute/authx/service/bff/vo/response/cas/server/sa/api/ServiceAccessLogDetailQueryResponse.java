/*
 * Wraps a ServiceAccessLogDetailQueryResponseData payload in the shared DefaultApiResponse
 * envelope, typed to that class so callers read it back without casts.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogDetailQueryResponseData;

public class ServiceAccessLogDetailQueryResponse extends DefaultApiResponse<ServiceAccessLogDetailQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public ServiceAccessLogDetailQueryResponse(ServiceAccessLogDetailQueryResponseData data){
		super(data);
	}
	
	/**
	 * Builds an envelope without handing any payload to the superclass.
	 */
	public ServiceAccessLogDetailQueryResponse(){
		
	}
}
