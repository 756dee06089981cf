/*
 * Holds one role group granted to a user group, for an administrator audit query: its id, name and
 * description, the grant's expiry as a Date, and a nested list of
 * AuditGrantedAccountRolegroupDetail entries. It is a mutable serializable bean. Both constructors
 * and all setters only assign, so nothing is validated and any field may be null.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 管理员审计查询用户组已授权角色组Dto类
 *
 */
public class AuditGroupGrantedGroupRolegroup implements Serializable {

	/**
	 * Kept fixed so the serialized form stays compatible when the class is recompiled; changing it
	 * makes instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5453383518321225594L;
	private String roleGroupId;
	private String roleGroupName;
	private String roleGroupDescription;
	/**
	 * The same Date object is stored and returned without a copy, so a caller who mutates it also
	 * changes this DTO.
	 */
	private Date grantExpiredDate;
	private List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList;

	@Override
	public String toString() {
		// Reads each value through its getter, so a subclass that overrides a getter shows here;
		// null fields print as "null", and a standard List prints each element's own toString.
		return "AuditGroupGrantedGroupRolegroup(roleGroupId=" + this.getRoleGroupId() + ", roleGroupName="
				+ this.getRoleGroupName() + ", roleGroupDescription=" + this.getRoleGroupDescription()
				+ ", grantExpiredDate=" + this.getGrantExpiredDate() + ", roleGroupRoleList="
				+ this.getRoleGroupRoleList() + ")";
	}

	public AuditGroupGrantedGroupRolegroup() {
		super();
	}

	public AuditGroupGrantedGroupRolegroup(final String roleGroupId, final String roleGroupName,
			final String roleGroupDescription, final Date grantExpiredDate,
			final List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		super();
		this.roleGroupId = roleGroupId;
		this.roleGroupName = roleGroupName;
		this.roleGroupDescription = roleGroupDescription;
		this.grantExpiredDate = grantExpiredDate;
		this.roleGroupRoleList = roleGroupRoleList;
	}

	public String getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(final String roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public String getRoleGroupDescription() {
		return roleGroupDescription;
	}

	public void setRoleGroupDescription(final String roleGroupDescription) {
		this.roleGroupDescription = roleGroupDescription;
	}

	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(final Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public List<AuditGrantedAccountRolegroupDetail> getRoleGroupRoleList() {
		return roleGroupRoleList;
	}

	public void setRoleGroupRoleList(final List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		this.roleGroupRoleList = roleGroupRoleList;
	}

}
