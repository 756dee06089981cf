/*
 * Remove requests carry one string id through a getter and setter pair.
 */
package com.mirario.institute.common.vo.request;

public interface IApiRemoveRequest extends IApiRequest {
	String getId();
	void setId(String id);
	
	
}
