/*
 * Response payload for remove calls, exposing the affected string id.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public interface IApiRemoveResponseData extends IApiResponseData
{
	public String getId();
}
