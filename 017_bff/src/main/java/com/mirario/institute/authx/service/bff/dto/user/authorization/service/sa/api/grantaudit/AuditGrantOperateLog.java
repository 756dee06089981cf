/*
 * Carries one audit entry for a grant or revoke operation: who acted, who or which group received
 * it, which role or role group, and when. Values arrive either all at once through the
 * fifteen-argument constructor or one by one through setters after the no-arg constructor. No
 * field is validated or derived from another. toString lists every field through its getter in
 * declaration order.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

/**
 * @ClassName: AuditGrantOperateLog 
 * @Function: 日志实体
 */

public class AuditGrantOperateLog extends ABaseModal {
	
	/**
	 * Fixes the serialized form's version; changing it breaks reading instances serialized before
	 * the change.
	 */
	private static final long serialVersionUID = -3200519078538440983L;

	// 操作类型，授权（grant），撤销（revoke） 
	private String operateType;
	
	// 授权主体类型：用户化授权（user），批量授权（mass） 
    private String grantType;
    
    // 被授权人类型：用户（user），用户组（accountGroup） 
	private String userType;
	
	// 被授权人主键
	private String userPk;
	
	// 授权类型 
	private String roleType;
	
	// 授权对应的主键
	private String rolePk;
	
	// 角色名称
	private String roleName;
	
	// 角色组名称
	private String roleGroupName;
	
	// 操作时间
	private String operateTime;
	
	// 操作人账号
	private String operateAccount;
	
	// 操作人姓名 
	private String operateUserName;
	
	// 操作人账号名
	private String operateAccountName;
	
	// 被授权人姓名 
	private String grantUserName;
	
	// 被授权人账号名
	private String grantAccountName;
	
	// 被授权人组名称
	private String grantGroupName;
	
	/**
	 * Builds the text by calling each getter rather than reading fields, so a subclass that
	 * overrides a getter changes this output. Null fields print as the word null; for example, an
	 * entry with only operateType set to grant starts AuditGrantOperateLog(operateType=grant,
	 * grantType=null, ...
	 */
	@Override
	public String toString() {
		return "AuditGrantOperateLog(operateType=" + this.getOperateType() + ", grantType=" + this.getGrantType() + ", userType=" + this.getUserType() + ", userPk=" + this.getUserPk() + ", roleType=" + this.getRoleType() + ", rolePk=" + this.getRolePk() + ", roleName=" + this.getRoleName() + ", roleGroupName=" + this.getRoleGroupName() + ", operateTime=" + this.getOperateTime() + ", operateAccount=" + this.getOperateAccount() + ", operateUserName=" + this.getOperateUserName() + ", operateAccountName=" + this.getOperateAccountName() + ", grantUserName=" + this.getGrantUserName() + ", grantAccountName=" + this.getGrantAccountName() + ", grantGroupName=" + this.getGrantGroupName() + ")";
	}

	/**
	 * Leaves every field null so the fields can be filled by setters afterwards.
	 */
	public AuditGrantOperateLog() {
		
	}
	
	/**
	 * Takes all fifteen values in field declaration order. Every parameter is a String, so two
	 * arguments in the wrong positions still compile and are silently stored in each other's
	 * fields; match the order exactly.
	 */
	public AuditGrantOperateLog(String operateType, String grantType, String userType, String userPk, String roleType, String rolePk, String roleName, String roleGroupName, String operateTime, String operateAccount, String operateUserName, String operateAccountName, String grantUserName, String grantAccountName, String grantGroupName) {
		super();
		this.operateType = operateType;
		this.grantType = grantType;
		this.userType = userType;		
		this.userPk = userPk;		
		this.roleType = roleType;		
		this.rolePk = rolePk;		
		this.roleName = roleName;
		this.roleGroupName = roleGroupName;
		this.operateTime = operateTime;		
		this.operateAccount = operateAccount;		
		this.operateUserName = operateUserName;		
		this.operateAccountName = operateAccountName;		
		this.grantUserName = grantUserName;		
		this.grantAccountName = grantAccountName;		
		this.grantGroupName = grantGroupName;		

	}
	
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateType() {
		return this.operateType;
	}


	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserPk() {
		return userPk;
	}

	/**
	 * userPk is read together with userType; nothing here checks that the key matches that type.
	 */
	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(String rolePk) {
		this.rolePk = rolePk;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return this.roleGroupName;
	}

	/**
	 * The time is kept as a String exactly as given; nothing here parses it or enforces a format.
	 */
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateTime() {
		return this.operateTime;
	}


	/**
	 * The operator fields and the recipient fields are stored independently, so nothing keeps them
	 * consistent with one another.
	 */
	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return this.operateAccount;
	}

	public void setOperateUserName(String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return operateUserName;
	}

	public void setOperateAccountName(String operateAccountName) {
		this.operateAccountName = operateAccountName;
	}

	public String getOperateAccountName() {
		return this.operateAccountName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	public String getGrantUserName() {
		return this.grantUserName;
	}

	public void setGrantAccountName(String grantAccountName) {
		this.grantAccountName = grantAccountName;
	}

	public String getGrantAccountName() {
		return this.grantAccountName;
	}

	public void setGrantGroupName(String grantGroupName) {
		this.grantGroupName = grantGroupName;
	}

	public String getGrantGroupName() {
		return this.grantGroupName;
	}

}
