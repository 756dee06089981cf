/*
 * Holds appeal settings as one serializable model: which appeal kinds are open, a per-day appeal
 * count, which contact and evidence fields an appeal collects, whether review is automatic, and
 * whether contact phone and email are protected.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates a getter and setter per field plus a toString; for these boxed Boolean fields
 * the getters are named getX, not isX. A new instance has every switch off, while
 * typeDayFrequency, materialOtherTip and materialEntryPointOption start null.
 */
@Getter
@Setter
@ToString
public class AccountAppealSettingConfig extends ABaseModal {

	private static final long serialVersionUID = -6903677384111442265L;

	/**
	 * 申诉类型，账号解冻，是否开启
	 */
	@ApiModelProperty(value = "申诉类型，账号解冻，是否开启")
	private Boolean typeAccountUnFreezeEnabled = false;

	/**
	 * 申诉类型，安全手机不可用，是否开启
	 */
	@ApiModelProperty(value = "申诉类型，安全手机不可用，是否开启")
	private Boolean typeSecureMobileUnavailableEnabled = false;

	/**
	 * 申诉类型，安全邮箱不可用，是否开启
	 */
	@ApiModelProperty(value = "申诉类型，安全邮箱不可用，是否开启")
	private Boolean typeSecureEmailUnavailableEnabled = false;

	/**
	 * 申诉类型，重置密码，是否开启
	 */
	@ApiModelProperty(value = "申诉类型，重置密码，是否开启")
	private Boolean typePasswordResetEnabled = false;

	/**
	 * 申诉类型，当日申诉次数
	 */
	@ApiModelProperty(value = "申诉类型，当日申诉次数")
	private Integer typeDayFrequency;

	/**
	 * 申诉材料，联系手机，是否开启
	 */
	@ApiModelProperty(value = "申诉材料，联系手机，是否开启")
	private Boolean materialMobileEnabled = false;

	/**
	 * 申诉材料，联系邮箱，是否开启
	 */
	@ApiModelProperty(value = "申诉材料，联系邮箱，是否开启")
	private Boolean materialEmailEnabled = false;

	/**
	 * 申诉材料，其他材料，是否开启
	 */
	@ApiModelProperty(value = "申诉材料，其他材料，是否开启")
	private Boolean materialOtherEnabled = false;

	/**
	 * 申诉材料，其他材料，提示信息
	 */
	@ApiModelProperty(value = "申诉材料，其他材料，提示信息")
	private String materialOtherTip;

	/**
	 * 申诉材料，最近一次登录终端，是否开启
	 */
	@ApiModelProperty(value = "申诉材料，最近一次登录终端，是否开启")
	private Boolean materialEntryPointEnabled = false;

	/**
	 * 申诉材料，最近一次登录终端，选项
	 */
	@ApiModelProperty(value = "申诉材料，最近一次登录终端，选项")
	private String materialEntryPointOption;

	/**
	 * 审核模式，自动审核，是否开启
	 */
	@ApiModelProperty(value = "审核模式，自动审核，是否开启")
	private Boolean modeAutoEnabled = false;

	/**
	 * 隐私保护，联系手机加密，是否开启
	 */
	@ApiModelProperty(value = "隐私保护，联系手机加密，是否开启")
	private Boolean privacyMobileEnabled = false;

	/**
	 * 隐私保护，联系邮箱加密，是否开启
	 */
	@ApiModelProperty(value = "隐私保护，联系邮箱加密，是否开启")
	private Boolean privacyEmailEnabled = false;
}
