/*
 * Carries one row shown when confirming a grant: the recipient's key and type, the grant, the
 * operator account, and display names for the recipient's account, identity type and organization.
 * It is a plain holder, filled either by the nine-argument constructor or by setters. toString
 * reports every field through its getter.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

/**
 * @ClassName: AuditGrantOperateLogConfirm 
 * @Function: 日志确认实体
 */

public class AuditGrantOperateLogConfirm extends ABaseModal {
	
	/**
	 * Changing this breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = 6715929511600945445L;

	// 被授权人主键
	private String userPk;
	
	// 被授权人类型：用户（user），用户组（accountGroup）
	private String userType;
	
	// 授权类型 
	private String grantType;
	
	// 操作人账号
	private String operateAccount;
	
	// 授权名称 
	private String grantName;
	
	// 用户名称 
	private String userName;
	
	// 账号名称 
	private String accountName;
	
	// 身份类型名称
	private String identityTypeName;
	
	// 组织名称  
	private String organizationName;
	
	/**
	 * Reads through getters, so overridden getters change the text; unset fields print as null,
	 * for example userPk=null.
	 */
	@Override
	public String toString() {
		return "AuditGrantOperateLogConfirm(userPk=" + this.getUserPk() + ", userType=" + this.getUserType() + ", grantType=" + this.getGrantType() + ", operateAccount=" + this.getOperateAccount() + ", grantName=" + this.getGrantName() + ", userName=" + this.getUserName() + ", accountName=" + this.getAccountName() + ", identityTypeName=" + this.getIdentityTypeName() + ", organizationName=" + this.getOrganizationName() + ")";
	}

	/**
	 * Leaves all nine fields null, for filling by setters.
	 */
	public AuditGrantOperateLogConfirm() {
		
	}
	
	/**
	 * Parameters follow field declaration order; all are Strings, so a swapped pair compiles and
	 * lands in the wrong fields.
	 */
	public AuditGrantOperateLogConfirm(String userPk, String userType, String grantType, String operateAccount, String grantName, String userName, String accountName, String identityTypeName, String organizationName) {
		super();
		this.userPk = userPk;		
		this.userType = userType;		
		this.grantType = grantType;		
		this.operateAccount = operateAccount;				
		this.grantName = grantName;
		this.userName = userName;				
		this.accountName = accountName;				
		this.identityTypeName = identityTypeName;				
		this.organizationName = organizationName;				
	}	

	public String getUserPk() {
		return userPk;
	}

	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Stored as given; the value is not restricted to user or accountGroup, and userPk is not
	 * checked against it.
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return operateAccount;
	}

	/**
	 * grantName is independent of grantType; nothing keeps the two in agreement.
	 */
	public void setGrantName(String grantName) {
		this.grantName = grantName;
	}

	public String getGrantName() {
		return this.grantName;
	}	
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getIdentityTypeName() {
		return identityTypeName;
	}

	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

}
