/*
 * Holds one application and business-domain row of role-group role detail for grant auditing,
 * filled from a generic key-value map. convertFrom reads each of the six fields under a map key
 * spelled exactly like the field name, so renaming a field without also changing its key string
 * leaves that field unfilled. The bean can also be filled through the no-argument constructor and
 * setters, or through the all-field constructor. toString prints every field through its getter.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class AuditGrantedAccountRolegroupDetail implements Serializable {

	/**
	 * Pinned serialization id: changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -8327750491567088004L;

	private String applicationId;
	private String applicationName;
	private String businessDomainId;
	private String businessDomainName;
	/**
	 * Held as a single String, not a list, while roleGroupRoleCount carries a separate Integer
	 * count; nothing in this class keeps the two consistent.
	 */
	private String roleGroupRoles;
	private Integer roleGroupRoleCount;
	
	/**
	 * Builds a fresh instance from a map whose keys are the field names. The raw Map type accepts
	 * any key and value types, and turning each value into a String or Integer is left to
	 * MapBeanUtils.
	 */
	public static AuditGrantedAccountRolegroupDetail convertFrom(Map mapBean) {
		AuditGrantedAccountRolegroupDetail auditGrantedAccountRolegroupDetail = new AuditGrantedAccountRolegroupDetail();
		
		auditGrantedAccountRolegroupDetail.setApplicationId(MapBeanUtils.getString(mapBean, "applicationId"));
		auditGrantedAccountRolegroupDetail.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		auditGrantedAccountRolegroupDetail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
		auditGrantedAccountRolegroupDetail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		auditGrantedAccountRolegroupDetail.setRoleGroupRoles(MapBeanUtils.getString(mapBean, "roleGroupRoles"));
		// Read through getInteger rather than getString, so the count arrives typed as an Integer.
		auditGrantedAccountRolegroupDetail.setRoleGroupRoleCount(MapBeanUtils.getInteger(mapBean, "roleGroupRoleCount"));
		
		return auditGrantedAccountRolegroupDetail;
	}

	@Override
	public String toString() {
		return "AuditGrantedAccountRolegroupDetail("
			+ "applicationId=" + this.getApplicationId() 
			+ ", applicationName=" + this.getApplicationName() 
			+ ", businessDomainId=" + this.getBusinessDomainId() 
			+ ", businessDomainName=" + this.getBusinessDomainName() 
			+ ", roleGroupRoles=" + this.getRoleGroupRoles() 
			+ ", roleGroupRoleCount=" + this.getRoleGroupRoleCount() 
		+ ")";
	}

	public AuditGrantedAccountRolegroupDetail() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditGrantedAccountRolegroupDetail(String applicationId,
			String applicationName, String businessDomainId,
			String businessDomainName, String roleGroupRoles,
			Integer roleGroupRoleCount) {
		super();
		this.applicationId = applicationId;
		this.applicationName = applicationName;
		this.businessDomainId = businessDomainId;
		this.businessDomainName = businessDomainName;
		this.roleGroupRoles = roleGroupRoles;
		this.roleGroupRoleCount = roleGroupRoleCount;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setBusinessDomainId(String businessDomainId) {
		this.businessDomainId = businessDomainId;
	}

	public String getBusinessDomainId() {
		return businessDomainId;
	}

	public void setBusinessDomainName(String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}

	public String getBusinessDomainName() {
		return businessDomainName;
	}

	public String getRoleGroupRoles() {
		return roleGroupRoles;
	}

	public void setRoleGroupRoles(String roleGroupRoles) {
		this.roleGroupRoles = roleGroupRoles;
	}

	public void setRoleGroupRoleCount(Integer roleGroupRoleCount) {
		this.roleGroupRoleCount = roleGroupRoleCount;
	}

	public Integer getRoleGroupRoleCount() {
		return roleGroupRoleCount;
	}
	
}
