/*
 * Holds two switches for the password-recovery channels, mobile and email address; both are
 * primitive booleans, so they read false until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 找回密码方式
 */
@Getter
@Setter
@ToString
public class ForgetModeConfig extends ABaseModal {

	private static final long serialVersionUID = 4882901721602062697L;

	private boolean mobileEnabled;
	private boolean emailAddressEnabled;

}
