/*
 * Envelope for a single-service lookup, whose data getByRegisteredServiceId returns directly as a
 * ServiceModel.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

public class ServiceApiGetResponse {

	private boolean acknowleged;
	private ServiceApiGetResponseData data;
	
	public boolean isAcknowleged() {
		return acknowleged;
	}
	public void setAcknowleged(boolean acknowleged) {
		this.acknowleged = acknowleged;
	}
	public ServiceApiGetResponseData getData() {
		return data;
	}
	public void setData(ServiceApiGetResponseData data) {
		this.data = data;
	}
}
