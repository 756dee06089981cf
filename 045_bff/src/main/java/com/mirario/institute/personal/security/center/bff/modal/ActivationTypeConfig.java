/*
 * Switches for which secure contacts (mobile, email, security question) are offered at activation;
 * a new instance has only the secure mobile on, and Lombok generates getters and setters.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivationTypeConfig extends ABaseModal {

	private static final long serialVersionUID = 9101991862315632871L;

    /**
	 * 是否开启安全手机
	 */
    private Boolean secureMobileEnabled = true;

	/**
	 * 是否开启安全邮箱
	 */
    private Boolean secureEmailAddressEnabled = false;

	/**
	 * 是否开启安全问题
	 */
    private Boolean secureQuestionEnabled = false;
}
