/*
 * Types the shared DefaultApiResponse envelope to ServiceRemoveResponseData, so the remove result
 * reaches the superclass constructor.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceRemoveResponseData;

public class ServiceRemoveResponse extends DefaultApiResponse<ServiceRemoveResponseData> {

	private static final long serialVersionUID = 5466787201191750495L;
	
	public ServiceRemoveResponse(ServiceRemoveResponseData data){
		super(data);
	}
	
	/**
	 * Creates an envelope without any payload.
	 */
	public ServiceRemoveResponse(){
		
	}
}
