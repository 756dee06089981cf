/*
 * Carries one role group granted to an account: its id, name, description and expiry, plus a list
 * of detail rows, each covering one application and business domain. The list is stored and
 * returned as the same reference and is never copied. It is null after the no-arg constructor
 * until it is set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

/**
 * @ClassName: AuditGrantedAccountRolegroup 
 * @Function:角色组实体
 */

public class AuditGrantedAccountRolegroup extends ABaseModal {
	
	private static final long serialVersionUID = 2917849625109912552L;

	// 授权主体主键 
	private String roleGroupId;
	
	// 授权主体名称
	private String roleGroupName;
	
	// 授权失效日期 
	private String grantExpiredDate;
	
	// 角色组描述 
	private String roleGroupDescription;
	
	// 角色组与角色详情 
	private List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList;
	
	/**
	 * Appending the list calls its toString, which prints each detail's own toString, for example
	 * roleGroupRoleList=[AuditGrantedAccountRolegroupDetail(applicationId=..., ...)]; a null list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "AuditGrantedAccountRolegroup(roleGroupId=" + this.getRoleGroupId() + ", roleGroupName=" + this.getRoleGroupName() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ", roleGroupDescription=" + this.getRoleGroupDescription() + ", roleGroupRoleList=" + this.getRoleGroupRoleList() + ")";
	}

	/**
	 * Leaves every field null, including the list.
	 */
	public AuditGrantedAccountRolegroup() {
		
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show up in this object.
	 */
	public AuditGrantedAccountRolegroup(String roleGroupId, String roleGroupName, String grantExpiredDate, String roleGroupDescription, List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		super();
		this.roleGroupId = roleGroupId;
		this.roleGroupName = roleGroupName;
		this.grantExpiredDate = grantExpiredDate;
		this.roleGroupDescription = roleGroupDescription;		
		this.roleGroupRoleList = roleGroupRoleList;		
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

	public String getGrantExpiredDate() {
		return grantExpiredDate;
	}

	/**
	 * The expiry is held as a String as given and is never parsed here.
	 */
	public void setGrantExpiredDate(String grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public String getRoleGroupDescription() {
		return roleGroupDescription;
	}

	public void setRoleGroupDescription(String roleGroupDescription) {
		this.roleGroupDescription = roleGroupDescription;
	}

	public List<AuditGrantedAccountRolegroupDetail> getRoleGroupRoleList() {
		return roleGroupRoleList;
	}

	public void setRoleGroupRoleList(List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		this.roleGroupRoleList = roleGroupRoleList;
	}

}
