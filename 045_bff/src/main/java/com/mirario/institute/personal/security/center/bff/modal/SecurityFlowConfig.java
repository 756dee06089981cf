/*
 * Security flow switches: verificationEnabled is a primitive that reads false until set, while
 * resetEnabled is a Boolean initialised to false that can be set null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 安全流程设置
 */
@Getter
@Setter
@ToString
public class SecurityFlowConfig extends ABaseModal {

	private static final long serialVersionUID = 6841184112764828481L;

	private boolean verificationEnabled;
	private Boolean resetEnabled = false;

}
