/*
 * Groups the login page settings by nesting three config objects: authentication modes,
 * third-party sign-in switches and password-recovery switches; each nested object is null until
 * set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 登录页配置
 */
@Getter
@Setter
@ToString
public class LoginPageConfig extends ABaseModal {

	private static final long serialVersionUID = 3360083297138886182L;

	private AuthenticationModeConfig authenticationModeConfig;
	private FederationModeConfig federationModeConfig;
	private ForgetModeConfig forgetModeConfig;

}
