/*
 * Base for data responses: code defaults to 0 and message to null, and subclasses supply the
 * payload through getData.
 */
package com.mirario.institute.admin.center.poa.infrastructure.vo.response;

/**
 * 定义数据接口响应
 *
 */
public abstract class ApiDataResponse<T extends IApiResponseData> implements IApiResponse {
	private static final long serialVersionUID = 816944213140812901L;
	
	protected int code=0;
	protected String message=null;
	
	@Override
	public int getCode() {
		return code;
	}
	@Override
	public String getMessage() {
		return message;
	}
	
	abstract T getData();
	
}
