/*
 * Carries one role granted to an account, together with the application and business domain the
 * role belongs to and the grant's expiry date. It has no logic: values come from the
 * eight-argument constructor or the setters, and toString prints them all through the getters.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

/**
 * @ClassName: AuditGrantedAccountRole 
 * @Function: 角色实体
 */

public class AuditGrantedAccountRole extends ABaseModal {
	
	/**
	 * Changing this breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = -9132014202250882265L;

	// 被授权人主键
	private String accountId;
	
	// 授权主体主键 
	private String roleId;
	
	// 授权主体名称
	private String roleName;
	
	// 授权失效日期 
	private String grantExpiredDate;
	
	// 应用主键 
	private String applicationId;
	
	// 应用名称 
    private String applicationName;
    
    // 业务系统主键 
	private String businessDomainId;
	
	// 业务系统名称  
	private String businessDomainName;
	
	/**
	 * The text comes from the getters in declaration order; a null field appears as null, for
	 * example roleId=null.
	 */
	@Override
	public String toString() {
		return "AuditGrantedAccountRole(accountId=" + this.getAccountId() + ", roleId=" + this.getRoleId() + ", roleName=" + this.getRoleName() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ", applicationId=" + this.getApplicationId() + ", applicationName=" + this.getApplicationName() + ", businessDomainId=" + this.getBusinessDomainId() + ", businessDomainName=" + this.getBusinessDomainName() + ")";
	}

	/**
	 * Leaves all eight fields null.
	 */
	public AuditGrantedAccountRole() {
		
	}
	
	/**
	 * Arguments map to fields in declaration order; every parameter is a String, so misordered
	 * arguments compile and fill the wrong fields.
	 */
	public AuditGrantedAccountRole(String accountId, String roleId, String roleName, String grantExpiredDate, String applicationId, String applicationName, String businessDomainId, String businessDomainName) {
		super();
		this.accountId = accountId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.grantExpiredDate = grantExpiredDate;		
		this.applicationId = applicationId;		
		this.applicationName = applicationName;
		this.businessDomainId = businessDomainId; 
		this.businessDomainName = businessDomainName;		
	}	

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGrantExpiredDate() {
		return grantExpiredDate;
	}

	/**
	 * The expiry date is a String kept as given; nothing here parses it or compares it with the
	 * current time, so expired grants are not filtered here.
	 */
	public void setGrantExpiredDate(String grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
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

	/**
	 * The ids and names for application and business domain are set separately, so nothing keeps a
	 * name matching its id.
	 */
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


}
