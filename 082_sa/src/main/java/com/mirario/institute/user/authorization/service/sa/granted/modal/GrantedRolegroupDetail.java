/*
 * Describes one granted role group: its id, its name, when the grant expires, when it was made and
 * by which account. It mirrors GrantedRoleDetail field for field, including the field named
 * roleName, which here holds the group's name. toString prints every value through its getter.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class GrantedRolegroupDetail extends ABaseModal {

	private static final long serialVersionUID = 2732016580964376061L;
	
	@Override
	public String toString() {
		return "GrantedRolegroupDetail(rolegroupId=" + getRolegroupId() + ", roleName=" + getRoleName() + ", grantExpiredDate="
				+ getGrantExpiredDate() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
	}
	
	public GrantedRolegroupDetail() {}
	
	/**
	 * The expiry date comes before the grant date and both are typed Date, so the compiler cannot
	 * catch a caller swapping them.
	 */
	public GrantedRolegroupDetail(String rolegroupId, String roleName, Date grantExpiredDate, Date grantDate, String grantAccount) {
		this.rolegroupId = rolegroupId;
		this.roleName = roleName;
		this.grantExpiredDate = grantExpiredDate;
		this.grantDate = grantDate;
		this.grantAccount = grantAccount;
	}

	/**
	 * 角色组id
	 */
	public String getRolegroupId() {
		return rolegroupId;
	}

	/**
	 * 角色组id
	 */
	public void setRolegroupId(String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}

	private String rolegroupId;
	
	/**
	 * 角色组名称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 角色组名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Named roleName and read through getRoleName and setRoleName, so code that handles both
	 * detail types can use the same accessor name for the role or group name.
	 */
	private String roleName;
	
	/**
	 *  授权过期时间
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
	 * Marked hidden for Swagger, as is grantAccount, so neither field shows in the generated API
	 * model. Both remain readable and settable in code.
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
