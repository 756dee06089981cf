/*
 * Binds the shared DefaultApiResponse envelope to ServiceLoadResponseData, so the load result
 * passes through the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceLoadResponseData;

public class ServiceLoadResponse extends DefaultApiResponse<ServiceLoadResponseData> {

	private static final long serialVersionUID = -4217411814564548232L;
	
	public ServiceLoadResponse(ServiceLoadResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without any payload.
	 */
	public ServiceLoadResponse(){
		
	}
}
