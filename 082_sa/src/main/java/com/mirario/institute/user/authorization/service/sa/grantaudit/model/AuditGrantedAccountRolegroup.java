/*
 * Describes a role group granted to an account: its id, name, expiry and description as strings,
 * plus a list of AuditGrantedAccountRolegroupDetail entries for the group's roles. convertFrom
 * fills only the string fields from a map. The role list has to be attached afterwards through
 * setRoleGroupRoleList or passed to the constructor.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.util.List;
import java.util.Map;

public class AuditGrantedAccountRolegroup extends ABaseModal {

	private static final long serialVersionUID = 4109859406232545627L;
	
	private String roleGroupId;
	private String roleGroupName;
	private String grantExpiredDate;
	private String roleGroupDescription;
	private List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList;
	
	/**
	 * Sets id and the four string fields from keys of the same names and leaves roleGroupRoleList
	 * null. Callers that need the roles must fill the list separately.
	 */
	public static AuditGrantedAccountRolegroup convertFrom(Map mapBean) {
		AuditGrantedAccountRolegroup detail = new AuditGrantedAccountRolegroup();
		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setRoleGroupId(MapBeanUtils.getString(mapBean, "roleGroupId"));
		detail.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		detail.setRoleGroupDescription(MapBeanUtils.getString(mapBean, "roleGroupDescription"));
		detail.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"));
		return detail;
	}
	
	/**
	 * Unlike the other models here, this also prints the role list, which calls each entry's own
	 * toString. A list never attached prints as null. id is not included.
	 */
	@Override
	public String toString() {
		return "AuditGrantedAccountRolegroup(roleGroupId=" + this.getRoleGroupId() + ", roleGroupName=" + this.getRoleGroupName() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ", roleGroupDescription=" + this.getRoleGroupDescription() + ", roleGroupRoleList=" + this.getRoleGroupRoleList() + ")";
	}

	public AuditGrantedAccountRolegroup() {
		super();
	}

	/**
	 * The list is kept by reference, not copied. Later changes the caller makes to it show up in
	 * this object and in getRoleGroupRoleList.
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
