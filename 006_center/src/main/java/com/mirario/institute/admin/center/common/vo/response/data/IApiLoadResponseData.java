/*
 * Payload type for load responses that exposes a string identifier.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

public interface IApiLoadResponseData extends IApiResponseData {
	public String getId();
}
