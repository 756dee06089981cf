/*
 * Gathers the login page settings by calling three config services in turn and placing each result
 * on one LoginPageConfig.
 */
package com.mirario.institute.personal.security.center.bff.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.mirario.institute.personal.security.center.bff.modal.LoginPageConfig;

/**
 * 登录页配置：登录方式、第三方登录方式、找回密码方式
 */
@Service
public class LoginPageConfigService {

	@Autowired
	private AuthenticationModeConfigService authenticationModeConfigService;

	@Autowired
	private FederationModeConfigService federationModeConfigService;

	@Autowired
	private ForgetModeConfigService forgetModeConfigService;

	/**
	 * Each sub-service makes its own remote call. A failure in one leaves its part at defaults,
	 * since those services return empty lists on failure, but an exception thrown by one stops the
	 * whole load.
	 */
	public LoginPageConfig load() {
		LoginPageConfig loginPageConfig = new LoginPageConfig();
		loginPageConfig.setAuthenticationModeConfig(authenticationModeConfigService.load());
		loginPageConfig.setFederationModeConfig(federationModeConfigService.load());
		loginPageConfig.setForgetModeConfig(forgetModeConfigService.load());
		return loginPageConfig;
	}

}
