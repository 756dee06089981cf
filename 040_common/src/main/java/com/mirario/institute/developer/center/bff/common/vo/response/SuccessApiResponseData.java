package com.mirario.institute.developer.center.bff.common.vo.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

/**
 * 只表示操作成功的返回数据
 */
public class SuccessApiResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5019327532316829851L;

	private boolean success;

	/**
	 * The only place success becomes true. An instance made through the default constructor would
	 * report false.
	 */
	public static SuccessApiResponseData buildSuccess() {
		SuccessApiResponseData data = new SuccessApiResponseData();
		data.success = true;
		return data;
	}

	public boolean isSuccess() {
		return success;
	}
}
