/*
 * Load requests carry one string id through a getter and setter pair.
 */
package com.mirario.institute.common.vo.request;

public interface IApiLoadRequest extends IApiRequest {
	String getId();
	void setId(String id);
	
	
}
