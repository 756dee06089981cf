/*
 * Response payload for create calls, exposing the string id of the record.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public interface IApiCreateResponseData extends IApiResponseData
{
	public String getId();
}
