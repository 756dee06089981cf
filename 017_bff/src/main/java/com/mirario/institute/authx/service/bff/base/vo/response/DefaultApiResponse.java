/*
 * A generic API reply with an int code, a message and typed data. Code 0 means success with no
 * message. Any other code marks an error, and the deprecated acknowleged flag mirrors that for
 * older clients.
 */
package com.mirario.institute.authx.service.bff.base.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

/**
 * DefaultApiResponse: code 0 is success, any other code an error with its message.
 *
 */
public class DefaultApiResponse<T extends IApiResponseData> implements IApiResponse<T> {

	private static final long serialVersionUID = 4380576799912565681L;

	@Deprecated
	protected boolean acknowleged = true;

	protected int code = 0;

	protected String message = null;

	protected T data;

	/**
	 * Code 0, acknowleged true, no message and no data.
	 */
	public DefaultApiResponse() {
	}

	public DefaultApiResponse(T data) {
		this(0, null, data);
	}

	/**
	 * A false flag means an error, code -1.
	 */
	@Deprecated
	public DefaultApiResponse(boolean acknowleged, T data) {
		// For false this gives code -1 and the message "未知错误"; for true it matches the data-only
		// constructor.
		this(acknowleged ? 0 : -1, acknowleged ? null : "未知错误", data);
	}

	/**
	 * Only this constructor clears acknowleged; a nonzero code such as 500 sets it to false.
	 */
	public DefaultApiResponse(int code, String message, T data) {
		this.code = code;
		this.message = message;
		if (code != 0) {
			this.acknowleged = false;
		}
		this.data = data;
	}

	public static <T extends IApiResponseData> DefaultApiResponse<T> build(T data) {
		return new DefaultApiResponse<>(data);
	}

	@Override
	@Deprecated
	public boolean isAcknowleged() {
		return acknowleged;
	}

	@Override
	public int getCode() {
		return code;
	}

	/**
	 * Changes the code alone and leaves acknowleged as it was.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
