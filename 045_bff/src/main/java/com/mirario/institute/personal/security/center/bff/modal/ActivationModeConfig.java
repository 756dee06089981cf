/*
 * Switches for the activation verification methods, all off on a new instance; Lombok generates
 * getters, setters and a toString. The first two switches are marked @Deprecated.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ActivationModeConfig extends ABaseModal {

	private static final long serialVersionUID = 6367263943906513438L;

	/**
	 * 是否开启手机
	 */
	@Deprecated
    private Boolean mobileEnabled = false;

	/**
	 * 是否开启支付宝
	 */
	@Deprecated
    private Boolean alipayEnabled = false;

	/**
	 * 是否开启人脸验证
	 */
    private Boolean faceVerifyEnabled = false;

	/**
	 * 是否开启人员证件照
	 */
    private Boolean identityPicEnabled = false;

	/**
	 * 是否开启预留手机验证
	 */
    private Boolean preMobileVerifyEnabled = false;

	/**
	 * 是否开启预留邮箱验证
	 */
    private Boolean preEmailAddressVerifyEnabled = false;
}
