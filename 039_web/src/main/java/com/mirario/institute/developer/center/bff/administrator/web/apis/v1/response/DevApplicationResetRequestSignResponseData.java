/*
 * Carries the request-signing key produced by a reset. An empty instance from of() is filled by
 * build(key), which returns the same object.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 重置后的 POA 请求签名密钥
 */
@Getter
@Setter
public class DevApplicationResetRequestSignResponseData implements IApiResponseData {

	private static final long serialVersionUID = 299705111432236212L;

	private String key;

	public static DevApplicationResetRequestSignResponseData of() {
		return new DevApplicationResetRequestSignResponseData();
	}

	/**
	 * Stores the key string unchanged; no trimming or check is done here.
	 */
	public DevApplicationResetRequestSignResponseData build(String key) {
		this.key = key;
		return this;
	}
}
