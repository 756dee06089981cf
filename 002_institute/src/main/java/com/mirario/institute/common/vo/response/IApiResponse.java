/*
 * Common response shape: an int status code, a message and a typed data payload, all Serializable;
 * the deprecated acknowledgement flag is kept out of JSON by JsonIgnore.
 */
package com.mirario.institute.common.vo.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.io.Serializable;

public interface IApiResponse<T extends IApiResponseData> extends Serializable{
	
	/**
	 * 是否已经响应报文
	 * @return
	 */
	@JsonIgnore
	@Deprecated
	boolean isAcknowleged();
	
	/**
	 * 响应状态
	 * @return
	 */
	int getCode();
	
	/**
	 * 响应消息
	 * @return
	 */
	String getMessage();
	
	/**
	 * 响应数据
	 * @return
	 */
	T getData();

}
