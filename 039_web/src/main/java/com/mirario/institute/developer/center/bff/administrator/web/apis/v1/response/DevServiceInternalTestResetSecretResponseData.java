/*
 * Carries the internal-test client secret after a reset. of() creates an empty instance, and
 * build(secret) stores the secret and returns the same instance so the calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 重置后的内测 POA client secret
 */
@Getter
@Setter
public class DevServiceInternalTestResetSecretResponseData implements IApiResponseData {

	private static final long serialVersionUID = 212526462529380543L;

	private String secret;

	public static DevServiceInternalTestResetSecretResponseData of() {
		return new DevServiceInternalTestResetSecretResponseData();
	}

	public DevServiceInternalTestResetSecretResponseData build(String secret) {
		this.secret = secret;
		return this;
	}
}
