package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Transfer object linking a user to an account from a third-party login mode.
 */
@ApiModel(value = "FederationLoginSettingModel", description = "人员联合登录账号绑定Model对象")
public class FederationLoginSettingModel extends ABaseModal {

	private static final long serialVersionUID = 6446927305340627329L;
	
	/**
	 * Holds an id string, though the annotation text reads as basic user information.
	 */
	@ApiModelProperty(value = "人员基本信息", dataType = "string")
	private String userId;

	/**
	 * 账号类型ID
	 */
	@ApiModelProperty(value = "绑定账号类型", dataType = "string")
	private String loginModeId;

	/**
	 * 联合登录唯一标示
	 */
	@ApiModelProperty(value = "绑定联合登录关键字段", dataType = "string")
	private String openId;

	/**
	 * 第三方昵称
	 */
	@ApiModelProperty(value = "第三方昵称", dataType = "string")
	private String nickName;

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param loginModeId the loginModeId to set
	 */
	public void setLoginModeId(String loginModeId) {
		this.loginModeId = loginModeId;
	}

	/**
	 * @return the loginModeId
	 */
	public String getLoginModeId() {
		return loginModeId;
	}

	/**
	 * @param openId the openId to set
	 */
	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * @return the openId
	 */
	public String getOpenId() {
		return openId;
	}

	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

}
