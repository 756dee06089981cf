/*
 * Binds the shared DefaultApiResponse envelope to ServiceUpdateResponseData, so the update result
 * passes through the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceUpdateResponseData;

public class ServiceUpdateResponse extends DefaultApiResponse<ServiceUpdateResponseData> {

	private static final long serialVersionUID = 7970897723813045985L;
	
	public ServiceUpdateResponse(ServiceUpdateResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without any payload.
	 */
	public ServiceUpdateResponse(){
		
	}
}
