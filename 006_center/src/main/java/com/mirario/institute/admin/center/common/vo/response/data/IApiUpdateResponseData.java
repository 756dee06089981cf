/*
 * Payload type for update responses that exposes a string identifier.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

public interface IApiUpdateResponseData extends IApiResponseData {
	public String getId();
}
