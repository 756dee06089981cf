/*
 * Wraps response data together with the code and message fields inherited from
 * AbstractApiResponse. The one-argument constructor and build leave those two as the parent sets
 * them, while the three-argument constructor fills all three.
 */
package com.mirario.institute.common.vo.response;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

/**
 * The response envelope: code 0, no message, and the data.
 */
public class DefaultApiResponse<T extends IApiResponseData> extends AbstractApiResponse<T> {

	private static final long serialVersionUID = 4380576799912565681L;

	private T data;

	public DefaultApiResponse() {
	}

	public DefaultApiResponse(T data) {
		this.data = data;
	}

	public DefaultApiResponse(int code, String message, T data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public T getData() {
		return data;
	}

	public static <T extends IApiResponseData> DefaultApiResponse<T> build(T data) {
		return new DefaultApiResponse<>(data);
	}

}
