/*
 * Switches for the security certification step, split into a basic group (account, name, identity
 * number) and an identity group with its verification methods. Every field is a boxed Boolean
 * initialised to false, so it reads false unless changed, but a setter can still store null, which
 * callers unboxing it must allow for.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 安全认证设置：基本信息认证、身份认证及其方式
 */
@Getter
@Setter
@ToString
public class SafetyCertificateSettingConfig extends ABaseModal {

	private static final long serialVersionUID = 4312238417681990942L;

	private Boolean basicEnabled = false;
	private Boolean basicAccountEnabled = false;
	private Boolean basicNameEnabled = false;
	private Boolean basicIdentityNoEnabled = false;
	private Boolean identityEnabled = false;
	private Boolean identitySkipEnabled = false;
	private Boolean identitySecureMobileEnabled = false;
	private Boolean identitySecureEmailAddressEnabled = false;
	private Boolean identitySecureQuestionEnabled = false;
	private Boolean identityRealNameFaceverifyEnabled = false;
	private Boolean identityRealNameIdentityPicEnabled = false;
	private Boolean identityRealNamePreMobileEenabled = false;

}
