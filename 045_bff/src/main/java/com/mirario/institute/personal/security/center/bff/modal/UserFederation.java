/*
 * Bound third-party accounts, one String per channel matching the switches in
 * FederationModeConfig; the class comment says values are masked, and each is null until set.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 用户已绑定的第三方账号（脱敏）
 */
@Getter
@Setter
@ToString
public class UserFederation extends ABaseModal {

	private static final long serialVersionUID = 563864125615149670L;

	private String alipay;
	private String qq;
	private String openweixin;
	private String workweixin;
	private String dingtalk;

}
