package com.mirario.institute.authx.log.common.vo.response;

import com.mirario.institute.authx.log.common.vo.response.data.IApiResponseData;

import java.io.Serializable;

/**
 * 响应结果接口
 * ClassName IApiResponse.java
 */
public interface IApiResponse<T extends IApiResponseData> extends Serializable {
	/**
	 * 返回code
	 * @return
	 */
	public int getCode();
	/**
	 * 返回消息
	 * @return
	 */
	public String getMessage();
	/**
	 * 返回数据
	 * @return
	 */
	public T getData();
}
