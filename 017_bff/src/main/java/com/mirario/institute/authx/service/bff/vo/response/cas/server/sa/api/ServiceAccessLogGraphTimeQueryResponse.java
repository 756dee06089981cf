/*
 * Types the shared DefaultApiResponse envelope to ServiceAccessLogGraphTimeQueryResponseData, so
 * the graph-time payload goes through the superclass constructor and this class adds nothing else.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogGraphTimeQueryResponseData;

public class ServiceAccessLogGraphTimeQueryResponse extends DefaultApiResponse<ServiceAccessLogGraphTimeQueryResponseData> {

	private static final long serialVersionUID = 1003888157657777773L;
	
	public ServiceAccessLogGraphTimeQueryResponse(ServiceAccessLogGraphTimeQueryResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without passing a payload upward.
	 */
	public ServiceAccessLogGraphTimeQueryResponse(){
		
	}
}
