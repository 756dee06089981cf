/*
 * Base for API response envelopes: it holds a status code that defaults to 0 and a message that
 * defaults to null, and leaves getData to subclasses.
 */
package com.mirario.institute.admin.center.common.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public abstract class AbstractApiResponse <T extends IApiResponseData> implements IApiResponse<T>  {
	
	private static final long serialVersionUID = 846108786006850165L;
	
	/**
	 * Starts true and is kept out of JSON output by JsonIgnore.
	 */
	@Deprecated @JsonIgnore protected boolean acknowleged = true;
	
	@Deprecated @JsonIgnore
	public boolean isAcknowleged() {
		return acknowleged;
	}
	
	protected int code = 0;
	protected String message = null;
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
