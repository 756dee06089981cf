/*
 * Records one entry of the grant-operation history for a role's membership in a role group: grant
 * and operation types, the operating account and user name, the time, the role key and the role
 * group name. Every value, including the time, is held as a String, so no date parsing or checking
 * happens here. It is a mutable serializable bean whose constructors and setters only assign.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import java.io.Serializable;

/**
 * 管理员审计角色所属角色组授权操作历史Dto类
 *
 */
public class AuditRoleBelongRolegroupGrantOperateLog implements Serializable {

	/**
	 * Kept fixed so serialized entries stay readable after recompiling; changing it breaks
	 * deserialization of older data.
	 */
	private static final long serialVersionUID = -5509148120610163275L;
	private String grantType;
	private String operateAccount;
	private String operateType;
	/**
	 * Held as text, so any sorting on this field compares characters, not instants.
	 */
	private String operateTime;
	private String rolePk;
	private String roleGroupName;
	private String operateUserName;

	@Override
	public String toString() {
		// Built from the getters, with null fields shown as "null".
		return "AuditRoleBelongRolegroupGrantOperateLog(grantType=" + this.getGrantType() + ", operateAccount="
				+ this.getOperateAccount() + ", operateType=" + this.getOperateType() + ", operateTime="
				+ this.getOperateTime() + ", rolePk=" + this.getRolePk() + ", roleGroupName=" + this.getRoleGroupName()
				+ ", operateUserName=" + this.getOperateUserName() + ")";
	}

	public AuditRoleBelongRolegroupGrantOperateLog() {
		super();
	}

	/**
	 * Takes seven String parameters in field order; a swapped argument compiles without complaint
	 * and stores the wrong value.
	 */
	public AuditRoleBelongRolegroupGrantOperateLog(final String grantType, final String operateAccount,
			final String operateType, final String operateTime, final String rolePk, final String roleGroupName,
			final String operateUserName) {
		super();
		this.grantType = grantType;
		this.operateAccount = operateAccount;
		this.operateType = operateType;
		this.operateTime = operateTime;
		this.rolePk = rolePk;
		this.roleGroupName = roleGroupName;
		this.operateUserName = operateUserName;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(final String grantType) {
		this.grantType = grantType;
	}

	public void setOperateAccount(final String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateType(final String operateType) {
		this.operateType = operateType;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateTime(final String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(final String rolePk) {
		this.rolePk = rolePk;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setOperateUserName(final String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return operateUserName;
	}

}
