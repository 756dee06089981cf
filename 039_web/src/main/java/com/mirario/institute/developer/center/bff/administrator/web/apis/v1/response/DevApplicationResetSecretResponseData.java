/*
 * Carries the client secret issued by a reset. Callers chain of() and build(secret) to produce the
 * response in one expression.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 重置后的 POA client secret
 */
@Getter
@Setter
public class DevApplicationResetSecretResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2814936514101604059L;

	private String secret;

	public static DevApplicationResetSecretResponseData of() {
		return new DevApplicationResetSecretResponseData();
	}

	/**
	 * Overwrites any earlier value; the same instance is returned rather than a new one.
	 */
	public DevApplicationResetSecretResponseData build(String secret) {
		this.secret = secret;
		return this;
	}
}
