/*
 * Tells whether request signing is enabled for an application. The value is set through the
 * chained of() and build calls.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 应用的 POA 请求签名是否启用
 */
@Getter
@Setter
public class DevApplicationLoadRequestSignResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1337672120918865444L;

	/**
	 * A boxed Boolean, so besides true and false it stays null when build is never called or is
	 * given null.
	 */
	private Boolean enabled;

	public static DevApplicationLoadRequestSignResponseData of() {
		return new DevApplicationLoadRequestSignResponseData();
	}

	public DevApplicationLoadRequestSignResponseData build(Boolean enabled) {
		this.enabled = enabled;
		return this;
	}
}
