/*
 * Request contract for load calls, naming the target record by string id.
 */
package com.mirario.institute.developer.center.backend.common.vo.request;

public interface IApiLoadRequest extends IApiRequest
{
	public String getId();
	public void setId(String id);
}
