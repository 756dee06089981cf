/*
 * Settings for the profile completion step: most items have an Enabled and a Required switch, all
 * boxed Booleans starting false but settable to null. The realName group adds switches for its
 * verification methods, and sort holds the item order as a single String that this class stores
 * without parsing.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 完善信息设置：各项信息是否启用、是否必填，及其顺序
 */
@Getter
@Setter
@ToString
public class UserCompleteSettingConfig extends ABaseModal {

	private static final long serialVersionUID = 5506059732707728974L;

	private Boolean portraitEnabled = false;
	private Boolean portraitRequired = false;
	private Boolean secureMobileEnabled = false;
	private Boolean secureMobileRequired = false;
	private Boolean secureEmailAddressEnabled = false;
	private Boolean secureEmailAddressRequired = false;
	private Boolean secureQuestionEnabled = false;
	private Boolean secureQuestionRequired = false;
	private Boolean qqEnabled = false;
	private Boolean qqRequired = false;
	private Boolean openweixinEnabled = false;
	private Boolean openweixinRequired = false;
	private Boolean alipayEnabled = false;
	private Boolean alipayRequired = false;
	private Boolean dingtalkEnabled = false;
	private Boolean dingtalkRequired = false;
	private Boolean workweixinEnabled = false;
	private Boolean workweixinRequired = false;
	private Boolean realNameEnabled = false;
	private Boolean realNameRequired = false;
	/**
	 * Unlike the pairs above, these five realName method switches have no Required counterpart.
	 */
	private Boolean realNamePasswordEnabled = false;
	private Boolean realNameCertificateNumberEnabled = false;
	private Boolean realNameIdentityPicEnabled = false;
	private Boolean realNamePreMobileEnabled = false;
	private Boolean realNameFaceverifyEnabled = false;
	/**
	 * The only field without a default; it is null until set.
	 */
	private String sort;

}
