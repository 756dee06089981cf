/*
 * Payload type for remove responses that exposes a string identifier.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

public interface IApiRemoveResponseData extends IApiResponseData {
	public String getId();
}
