/*
 * Response payload for load calls, exposing the record's string id.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public interface IApiLoadResponseData extends IApiResponseData
{
	public String getId();
}
