/*
 * Base response with protected code (default 0) and message (default null) fields that subclasses
 * assign; getData is left to subclasses.
 */
package com.mirario.institute.common.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.common.vo.response.data.IApiResponseData;

public abstract class AbstractApiResponse<T extends IApiResponseData> implements IApiResponse<T> {

	private static final long serialVersionUID = 846108786006850165L;

	/**
	 * Defaults to true; Jackson leaves it out of output.
	 */
	@JsonIgnore
	@Deprecated
	protected boolean acknowleged = true;
	
	@JsonIgnore
	@Deprecated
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
