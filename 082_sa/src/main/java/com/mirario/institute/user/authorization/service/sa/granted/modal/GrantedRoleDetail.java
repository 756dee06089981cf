/*
 * Describes one granted role: its id and name, when the grant expires, when it was made and which
 * account made it. An instance comes either from the no-argument constructor plus setters or from
 * the five-argument constructor. toString prints all five values through the getters.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class GrantedRoleDetail extends ABaseModal {

	private static final long serialVersionUID = 2732016580964376061L;

	@Override
	public String toString() {
		return "GrantedRoleDetail(roleId=" + getRoleId() + ", roleName=" + getRoleName() + ", grantExpiredDate="
				+ getGrantExpiredDate() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
	}
	
	public GrantedRoleDetail() {}
	
	/**
	 * grantExpiredDate and grantDate are adjacent Date parameters, so swapping them at a call site
	 * still compiles. Keep the order: expiry first, grant time second, then the granting account.
	 */
	public GrantedRoleDetail(String roleId, String roleName, Date grantExpiredDate, Date grantDate, String grantAccount) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.grantExpiredDate = grantExpiredDate;
		this.grantDate = grantDate;
		this.grantAccount = grantAccount;
	}

	/**
	 * 角色id
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 角色id
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	private String roleId;
	
	/**
	 * 角色名称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	private String roleName;
	
	/**
	 * 授权过期时间
	 */
	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	/**
	 * 授权过期时间
	 */
	public void setGrantExpiredDate(Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	private Date grantExpiredDate;

	public Date getGrantDate() {
		return grantDate;
	}
	public void setGrantDate(Date grantDate) {
		this.grantDate = grantDate;
	}
	/**
	 * hidden = true keeps this field and grantAccount out of the Swagger model documentation.
	 * Their getters and setters still expose both in Java.
	 */
	@ApiModelProperty(value = "创建时间", hidden = true)
	private Date grantDate = null;
	
	public String getGrantAccount() {
		return grantAccount;
	}
	public void setGrantAccount(String grantAccount) {
		this.grantAccount = grantAccount;
	}
	@ApiModelProperty(value = "创建人", hidden = true)
	private String grantAccount = null;

}
