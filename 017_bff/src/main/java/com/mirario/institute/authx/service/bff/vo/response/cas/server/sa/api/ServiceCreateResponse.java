/*
 * Types the shared DefaultApiResponse envelope to ServiceCreateResponseData, so the create result
 * goes back through the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceCreateResponseData;

public class ServiceCreateResponse extends DefaultApiResponse<ServiceCreateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;
	
	public ServiceCreateResponse(ServiceCreateResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without any payload.
	 */
	public ServiceCreateResponse(){
		
	}
}
