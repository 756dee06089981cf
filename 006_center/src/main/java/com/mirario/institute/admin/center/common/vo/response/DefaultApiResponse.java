package com.mirario.institute.admin.center.common.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

/**
 * The response envelope: code 0, no message, and the data.
 */
public class DefaultApiResponse<T extends IApiResponseData> extends AbstractApiResponse<T> {
	private static final long serialVersionUID = 1L;

	private T data;

	public DefaultApiResponse(T data) {
		this.data = data;
	}

	@Override
	public T getData() {
		return data;
	}
}
