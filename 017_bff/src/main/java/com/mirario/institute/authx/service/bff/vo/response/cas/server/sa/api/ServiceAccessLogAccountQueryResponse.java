/*
 * Specializes DefaultApiResponse to a ServiceAccessLogAccountQueryResponseData payload and adds no
 * behaviour of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogAccountQueryResponseData;

/**
 * ServiceAccessLogAccountQueryResponse
 *
 */
public class ServiceAccessLogAccountQueryResponse extends DefaultApiResponse<ServiceAccessLogAccountQueryResponseData> {

	private static final long serialVersionUID = -7676890386944043922L;

	/**
	 * Passes the payload unchanged to the parent constructor, without a null check.
	 */
	public ServiceAccessLogAccountQueryResponse(ServiceAccessLogAccountQueryResponseData data) {
		super(data);
	}

	/**
	 * Builds the response without a payload, leaving its initial state to the parent's no-argument
	 * constructor.
	 */
	public ServiceAccessLogAccountQueryResponse() {
		super();
	}

}
