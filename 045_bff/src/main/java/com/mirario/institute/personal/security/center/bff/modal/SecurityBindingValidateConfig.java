/*
 * Two switches for checks done when binding contact details, one for a mobile number and one for
 * an email address; both start false but accept null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 绑定校验设置
 */
@Getter
@Setter
@ToString
public class SecurityBindingValidateConfig extends ABaseModal {

	private static final long serialVersionUID = 4213984244483571502L;

	private Boolean validateMobileExistEnabled = false;
	private Boolean validateEmailAddressExistEnabled = false;

}
