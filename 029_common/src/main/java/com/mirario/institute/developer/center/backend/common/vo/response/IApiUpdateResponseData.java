/*
 * Response payload for update calls, exposing the record's string id.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public interface IApiUpdateResponseData extends IApiResponseData
{
	public String getId();
}
