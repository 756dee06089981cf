/*
 * Abstract base for response objects: implements the code and message getters over two protected
 * fields, starting at 0 and null, that subclasses assign; getData stays abstract.
 */
package com.mirario.institute.authx.log.common.vo.response;

import com.mirario.institute.authx.log.common.vo.response.data.IApiResponseData;

/**
 * 响应结果基类
 * ClassName AbstractApiResponse.java
 */
public abstract class AbstractApiResponse<T extends IApiResponseData> implements IApiResponse<T> {
	private static final long serialVersionUID = -9065561937970449063L;
	protected int code = 0;
	protected String message = null;
	
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
