/*
 * Update requests carry one string id through a getter and setter pair.
 */
package com.mirario.institute.common.vo.request;

public interface IApiUpdateRequest extends IApiRequest {
	String getId();
	void setId(String id);
	

}
