/*
 * Request contract for update calls, naming the target record by string id.
 */
package com.mirario.institute.developer.center.backend.common.vo.request;

public interface IApiUpdateRequest extends IApiRequest
{
	public String getId();
	public void setId(String id);
}
