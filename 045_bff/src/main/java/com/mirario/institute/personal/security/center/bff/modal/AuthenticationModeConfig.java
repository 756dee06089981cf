/*
 * Switches for the identifiers that login accepts: username, mobile, email address and identity
 * number. They are primitive booleans, so each is false unless it is set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 登录认证方式
 */
@Getter
@Setter
@ToString
public class AuthenticationModeConfig extends ABaseModal {

	private static final long serialVersionUID = 7672800244609467826L;

	private boolean usernameEnabled;
	private boolean mobileEnabled;
	private boolean emailAddressEnabled;
	private boolean identityNoEnabled;

}
