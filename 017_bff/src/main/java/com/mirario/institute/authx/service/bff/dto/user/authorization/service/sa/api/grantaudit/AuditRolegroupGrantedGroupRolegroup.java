/*
 * Extends the granted group-rolegroup record with the role group name and the user group's name
 * and description for an administrator audit, adding only plain String fields with assigning
 * accessors.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedGroupRolegroup;

/**
 * 管理员审计角色组已授权用户组Dto类
 *
 */
public class AuditRolegroupGrantedGroupRolegroup extends GrantedGroupRolegroup {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 1862326282778941463L;
	private String roleGroupName;
	private String groupName;
	private String groupDescription;

	@Override
	public String toString() {
		// Leaves out everything inherited from GrantedGroupRolegroup.
		return "AuditRolegroupGrantedGroupRolegroup(roleGroupName=" + this.getRoleGroupName() + ", groupName="
				+ this.getGroupName() + ", groupDescription=" + this.getGroupDescription() + ")";
	}

	public AuditRolegroupGrantedGroupRolegroup() {
		super();
	}

	/**
	 * Inherited fields keep the superclass defaults; the three String parameters must come in this
	 * order: role group name, group name, group description.
	 */
	public AuditRolegroupGrantedGroupRolegroup(final String roleGroupName, final String groupName,
			final String groupDescription) {
		super();
		this.roleGroupName = roleGroupName;
		this.groupName = groupName;
		this.groupDescription = groupDescription;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(final String groupDescription) {
		this.groupDescription = groupDescription;
	}

}
