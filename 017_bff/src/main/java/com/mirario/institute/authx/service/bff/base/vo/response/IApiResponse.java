/*
 * Contract of an API answer: a numeric code, a message and data of type T; isAcknowleged is
 * deprecated.
 */
package com.mirario.institute.authx.service.bff.base.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.io.Serializable;

/**
 * API响应
 *
 */
public interface IApiResponse<T extends IApiResponseData> extends Serializable {

	@Deprecated
	boolean isAcknowleged();

	int getCode();

	String getMessage();

	T getData();
}
