/*
 * Switches for which submitted details are checked at activation; a new instance checks the
 * account and the ID or social credit code but not the name, and Lombok generates getters, setters
 * and a toString.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ActivationValidateConfig extends ABaseModal {

	private static final long serialVersionUID = -3724773592106520412L;

	/**
	 * 是否开启校验帐号
	 */
    private Boolean validateAccountEnabled = true;

	/**
	 * 是否开启校验证件号/社会信用代码
	 */
    private Boolean validateIdentityNoEnabled = true;

	/**
	 * 是否开启校验姓名/名称
	 */
    private Boolean validateNameEnabled = false;
}
