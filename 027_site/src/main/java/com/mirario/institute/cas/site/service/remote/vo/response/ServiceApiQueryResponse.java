/*
 * Envelope returned by the service list endpoint, holding an acknowledgement flag and one page of
 * items that listAll collects.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

public class ServiceApiQueryResponse {

	private boolean acknowleged;
	private ServiceApiQueryResponseData data;
	
	public boolean isAcknowleged() {
		return acknowleged;
	}
	public void setAcknowleged(boolean acknowleged) {
		this.acknowleged = acknowleged;
	}
	public ServiceApiQueryResponseData getData() {
		return data;
	}
	public void setData(ServiceApiQueryResponseData data) {
		this.data = data;
	}
}
