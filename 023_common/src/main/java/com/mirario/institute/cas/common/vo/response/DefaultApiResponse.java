/*
 * Response that wraps one data payload; callers obtain instances only through the static build
 * methods, because both constructors are private.
 */
package com.mirario.institute.cas.common.vo.response;

public class DefaultApiResponse extends AbstractApiResponse {

	private static final long serialVersionUID = 4380576799912565681L;

	/**
	 * Assigned only in the constructor; getData returns it unchanged.
	 */
	private IApiResponseData data;

	@Override
	public IApiResponseData getData() {
		return data;
	}
	
	private DefaultApiResponse() {
	
	}

	private DefaultApiResponse(IApiResponseData data) {
		this.data = data;
	}

	/**
	 * Sets code 0 and leaves the message unset.
	 */
	public static DefaultApiResponse build(IApiResponseData data) {
		DefaultApiResponse defaultApiResponse = new DefaultApiResponse(data);
		defaultApiResponse.setCode(0);
		return defaultApiResponse;
	}

	/**
	 * Sets the given code and message, and stores the data as passed, null included.
	 */
	public static DefaultApiResponse build(int code, String message, IApiResponseData data) {
		DefaultApiResponse defaultApiResponse = new DefaultApiResponse(data);
		defaultApiResponse.setCode(code);
		defaultApiResponse.setMessage(message);
		return defaultApiResponse;
	}

}
