/*
 * Four primitive switches for the security methods a user may set up: mobile, email address,
 * security questions and one-time passwords; each reads false until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 安全设置
 */
@Getter
@Setter
@ToString
public class SecuritySettingConfig extends ABaseModal {

	private static final long serialVersionUID = 586138739584462102L;

	private boolean mobileEnabled;
	private boolean emailAddressEnabled;
	private boolean questionEnabled;
	private boolean otpEnabled;

}
