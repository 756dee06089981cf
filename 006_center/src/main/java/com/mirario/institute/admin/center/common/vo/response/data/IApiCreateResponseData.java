/*
 * Payload type for create responses that exposes a string identifier.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

public interface IApiCreateResponseData extends IApiResponseData {
	public String getId();
}
