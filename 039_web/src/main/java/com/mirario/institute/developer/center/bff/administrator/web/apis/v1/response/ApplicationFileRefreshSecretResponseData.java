/*
 * Carries one refreshed file-capability secret. of() gives an empty instance and build(secret)
 * sets the field and returns that same instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件能力：刷新后的密钥
 */
@Getter
@Setter
public class ApplicationFileRefreshSecretResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1334657748977545366L;

	private String secret;

	public static ApplicationFileRefreshSecretResponseData of() {
		return new ApplicationFileRefreshSecretResponseData();
	}

	/**
	 * Stores the value exactly as passed, null included; nothing here checks its format.
	 */
	public ApplicationFileRefreshSecretResponseData build(String secret) {
		this.secret = secret;
		return this;
	}
}
