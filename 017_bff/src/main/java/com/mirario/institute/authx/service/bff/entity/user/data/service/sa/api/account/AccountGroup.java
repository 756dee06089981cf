/*
 * Repeats the Account shape field for field (user, account name, identity type, organization,
 * activation, state, expiry date and data-center flag) under a separate Swagger model named
 * AccountGroup. It does not extend Account, so an AccountGroup cannot be passed where an Account
 * is expected, and moving data between the two means copying each field. The defaults match
 * Account: both Boolean flags start as false and everything else starts as null.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.Organization;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user.User;
import com.mirario.institute.authx.service.bff.enums.common.AccountState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "AccountGroup", description = "账户-用户组")
public class AccountGroup extends ABaseEntity{
	/**
	 * This value is distinct from Account's, so serialized streams of the two classes are
	 * versioned independently.
	 */
	private static final long serialVersionUID = 227849903234426229L;
	@ApiModelProperty("人员基本信息")
	private User user;
	@ApiModelProperty("人员账号；唯一")
	private String accountName;
	@ApiModelProperty("身份类型")
	private IdentityType identityType;
	@ApiModelProperty("所属组织机构")
	private Organization organization;
	

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public IdentityType getIdentityType() {
		return identityType;
	}

	public void setIdentityType(IdentityType identityType) {
		this.identityType = identityType;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
	
	public Boolean getActivation() {
		return activation;
	}

	public void setActivation(Boolean activation) {
		this.activation = activation;
	}

	/**
	 * A Boolean wrapper, so setActivation(null) overwrites the false default, and unboxing the
	 * value then throws.
	 */
	@ApiModelProperty(value = "是否激活 [ false:未激活   true:激活];默认未激活", dataType = "boolean")
	private Boolean activation =false;
	
	
	public AccountState getState() {
		return state;
	}

	public void setState(AccountState state) {
		this.state = state;
	}

	
	public Date getAccountExpiryDate() {
		return accountExpiryDate;
	}

	public void setAccountExpiryDate(Date accountExpiryDate) {
		this.accountExpiryDate = accountExpiryDate;
	}


	public Boolean getIsDataCenter() {
		return isDataCenter;
	}

	public void setIsDataCenter(Boolean isDataCenter) {
		this.isDataCenter = isDataCenter;
	}

	/**
	 * The field has no initializer, so it stays null until setState is called.
	 */
	@ApiModelProperty("账户状态[ NORMAL:正常      FREEZE:冻结     WRITTENOFF:注销];默认正常状态")
	private AccountState state;
	
	@ApiModelProperty("账户有效日期[yyyy-MM-dd]")
	private Date accountExpiryDate;
	
	/**
	 * Starts false; the matching accessor uses the get prefix, so bean tools name the property
	 * isDataCenter.
	 */
	@ApiModelProperty(value = "是否来源数据中心  true:是  false：否;默认否", dataType = "boolean")
	private Boolean isDataCenter=false;

}
