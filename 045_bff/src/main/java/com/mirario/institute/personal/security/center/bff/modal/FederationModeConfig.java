/*
 * Holds one on/off switch for each third-party sign-in channel; Lombok generates accessors and
 * toString, and the primitive booleans read false until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 第三方登录方式
 */
@Getter
@Setter
@ToString
public class FederationModeConfig extends ABaseModal {

	private static final long serialVersionUID = 4842811548267397066L;

	private boolean alipayEnabled;
	private boolean qqEnabled;
	private boolean openweixinEnabled;
	private boolean workweixinEnabled;
	private boolean dingtalkEnabled;

}
