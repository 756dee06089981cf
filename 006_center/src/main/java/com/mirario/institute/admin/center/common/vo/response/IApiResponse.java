/*
 * Contract for a serializable API response: a status code, a message and a typed data payload that
 * must implement IApiResponseData.
 */
package com.mirario.institute.admin.center.common.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

import java.io.Serializable;

public interface IApiResponse<T extends IApiResponseData> extends Serializable {
	@Deprecated @JsonIgnore
	public boolean isAcknowleged();
	
	public int getCode();
	public String getMessage();
	
	public T getData();
}
