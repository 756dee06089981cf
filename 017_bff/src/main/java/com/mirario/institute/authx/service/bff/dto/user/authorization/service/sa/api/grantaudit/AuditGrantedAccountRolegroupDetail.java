/*
 * Describes, for one role group, the roles it holds within one application and business domain, as
 * a display string plus a count. It implements Serializable directly rather than extending
 * ABaseModal. It has no logic beyond accessors and a toString built from them.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import java.io.Serializable;

/**
 * @ClassName: AuditGrantedAccountRolegroupDetail 
 * @Function: 角色组详情实体
 */

public class AuditGrantedAccountRolegroupDetail implements Serializable{
	
	/**
	 * Changing this breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = -8221181147164122787L;

	// 应用主键 
	private String applicationId;
	
	// 应用名称 
    private String applicationName;
    
    // 业务系统主键 
	private String businessDomainId;
	
	// 业务系统名称  
	private String businessDomainName;
	
	// 角色组角色 
	private String roleGroupRoles;

	// 角色组角色数目
	private Integer roleGroupRoleCount;

	/**
	 * Built from the getters; unset values print as null, for example roleGroupRoleCount=null.
	 */
	@Override
	public String toString() {
		return "AuditGrantedAccountRolegroupDetail(applicationId=" + this.getApplicationId() + ", applicationName=" + this.getApplicationName() + ", businessDomainId=" + this.getBusinessDomainId() + ", businessDomainName=" + this.getBusinessDomainName() + ", roleGroupRoles=" + this.getRoleGroupRoles() + ", roleGroupRoleCount=" + this.getRoleGroupRoleCount() + ")";
	}
	
	/**
	 * Leaves all six fields null.
	 */
	public AuditGrantedAccountRolegroupDetail() {
		
	}

	/**
	 * The first five parameters are Strings in field order, so a swapped pair still compiles; only
	 * the final Integer count is type-checked against its position.
	 */
	public AuditGrantedAccountRolegroupDetail(String applicationId, String applicationName, String businessDomainId, String businessDomainName, String roleGroupRoles, Integer roleGroupRoleCount) {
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
		return this.businessDomainId;
	}

	public void setBusinessDomainName(String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}

	public String getBusinessDomainName() {
		return this.businessDomainName;
	}

	public String getRoleGroupRoles() {
		return roleGroupRoles;
	}

	/**
	 * roleGroupRoles and roleGroupRoleCount are set independently; nothing here derives the count
	 * from the string or checks that the two agree.
	 */
	public void setRoleGroupRoles(String roleGroupRoles) {
		this.roleGroupRoles = roleGroupRoles;
	}

	/**
	 * Boxed, so the count may be null; unboxing null throws NullPointerException.
	 */
	public void setRoleGroupRoleCount(Integer roleGroupRoleCount) {
		this.roleGroupRoleCount = roleGroupRoleCount;
	}

	public Integer getRoleGroupRoleCount() {
		return this.roleGroupRoleCount;
	}

}
