/*
 * Concrete data response that holds its payload in a field; the one-argument constructor and build
 * both give a success response with code 0 and no message.
 */
package com.mirario.institute.admin.center.poa.infrastructure.vo.response;

public class DefaultApiDataResponse<T extends IApiResponseData> extends ApiDataResponse<T> {
	private static final long serialVersionUID = 4380576799912565681L;
	
	protected T data;
	
	/**
	 * The public override widens the package-private abstract getData, so callers and serializers
	 * can read the payload.
	 */
	@Override
	public T getData() {
		return data;
	}

	public DefaultApiDataResponse(T data) {
		this(0, null, data);
	}
	
	public DefaultApiDataResponse(int code, String message, T data) {
		this.code=code;
		this.message=message;
		this.data=data;
	}

	public static <T extends IApiResponseData> DefaultApiDataResponse<T> build(final T data) {
		DefaultApiDataResponse<T> defaultApiResponse=new DefaultApiDataResponse<T>(data);
		return defaultApiResponse;
	}
}
