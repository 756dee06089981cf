package com.mirario.institute.admin.center.poa.infrastructure.vo.response;

import java.io.Serializable;

/**
 * 接口响应
 * 
 *
 */
public interface IApiResponse extends Serializable {
	public int getCode();
	public String getMessage();
	// ApiDataResponse 定义了方法 T getData();
}
