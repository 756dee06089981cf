/*
 * Carries the id, name and description of a role group that a role belongs to, for audit results.
 * convertFrom copies the three values from a map under keys equal to the field names. The
 * no-argument constructor with setters and the three-argument constructor are the other ways to
 * fill the object.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class AuditRoleBelongRolegroup  implements Serializable {

	private static final long serialVersionUID = 6086009626514816889L;

	private String roleGroupId;
	private String roleGroupName;
	private String roleGroupDescription;
	
	/**
	 * Applies no default or validation: a missing key leaves its field with whatever
	 * MapBeanUtils.getString returns for it.
	 */
	public static AuditRoleBelongRolegroup convertFrom(Map mapBean) {
		AuditRoleBelongRolegroup auditRoleBelongRolegroup = new AuditRoleBelongRolegroup();
		
		auditRoleBelongRolegroup.setRoleGroupId(MapBeanUtils.getString(mapBean, "roleGroupId"));
		auditRoleBelongRolegroup.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		auditRoleBelongRolegroup.setRoleGroupDescription(MapBeanUtils.getString(mapBean, "roleGroupDescription"));
		
		return auditRoleBelongRolegroup;
	}

	@Override
	public String toString() {
		return "AuditRoleBelongRolegroup("
			+ "roleGroupId=" + this.getRoleGroupId() 
			+ ", roleGroupName=" + this.getRoleGroupName() 
			+ ", roleGroupDescription=" + this.getRoleGroupDescription() 
		+ ")";
	}

	public AuditRoleBelongRolegroup() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditRoleBelongRolegroup(String roleGroupId, String roleGroupName,
			String roleGroupDescription) {
		super();
		this.roleGroupId = roleGroupId;
		this.roleGroupName = roleGroupName;
		this.roleGroupDescription = roleGroupDescription;
	}

	public String getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(String roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupDescription() {
		return roleGroupDescription;
	}

	public void setRoleGroupDescription(String roleGroupDescription) {
		this.roleGroupDescription = roleGroupDescription;
	}
	
}
