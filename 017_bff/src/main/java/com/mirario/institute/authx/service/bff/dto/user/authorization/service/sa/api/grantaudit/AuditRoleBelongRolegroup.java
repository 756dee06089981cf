/*
 * Describes one role group that a role belongs to, for an administrator audit: id, name and
 * description as plain strings, in a mutable serializable bean with no validation, so any field
 * may be null.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import java.io.Serializable;

/**
 * 管理员审计查询角色所属角色组Dto类
 *
 */
public class AuditRoleBelongRolegroup implements Serializable {

	/**
	 * Kept fixed to keep the serialized form compatible across recompiles.
	 */
	private static final long serialVersionUID = 5528428727939165034L;
	private String roleGroupId;
	private String roleGroupName;
	private String roleGroupDescription;

	@Override
	public String toString() {
		return "AuditRoleBelongRolegroup(roleGroupId=" + this.getRoleGroupId() + ", roleGroupName="
				+ this.getRoleGroupName() + ", roleGroupDescription=" + this.getRoleGroupDescription() + ")";
	}

	public AuditRoleBelongRolegroup() {
		super();
	}

	/**
	 * All three arguments are Strings, so passing them out of order compiles but stores values in
	 * the wrong fields.
	 */
	public AuditRoleBelongRolegroup(final String roleGroupId, final String roleGroupName,
			final String roleGroupDescription) {
		super();
		this.roleGroupId = roleGroupId;
		this.roleGroupName = roleGroupName;
		this.roleGroupDescription = roleGroupDescription;
	}

	public String getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(final String roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupDescription() {
		return roleGroupDescription;
	}

	public void setRoleGroupDescription(final String roleGroupDescription) {
		this.roleGroupDescription = roleGroupDescription;
	}

}
