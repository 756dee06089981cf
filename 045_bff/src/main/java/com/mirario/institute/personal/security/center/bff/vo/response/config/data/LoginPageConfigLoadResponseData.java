/*
 * Holds a single LoginPageConfig as the payload of a load response. The setter stores the
 * reference and the getter returns that same object, with no copy or check, so null passes
 * straight through.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.config.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.LoginPageConfig;

public class LoginPageConfigLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7401830751480940534L;

	public void setLoginPageConfig(final LoginPageConfig loginPageConfig) {
		this.loginPageConfig = loginPageConfig;
	}

	public LoginPageConfig getLoginPageConfig() {
		return this.loginPageConfig;
	}

	private LoginPageConfig loginPageConfig;

}
