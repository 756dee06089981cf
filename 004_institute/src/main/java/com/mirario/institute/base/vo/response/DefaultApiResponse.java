/*
 * Immutable: the data is fixed by the constructor and there are no setters, so serialisers read
 * code, message and data through the three getters alone.
 */
package com.mirario.institute.base.vo.response;

import java.io.Serializable;

/**
 * The response envelope: code 0, no message, and the data.
 */
public class DefaultApiResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int code = 0;

	private final String message = null;

	private final T data;

	public DefaultApiResponse(T data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
