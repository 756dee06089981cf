/*
 * One row per user–role pair in a grant batch, linked to its batch by the plain string batchId
 * rather than a JPA relation. The two type columns say how to read the two keys: userType tells
 * whether userPk is an account or a user scope, and roleType tells whether rolePk is a role or a
 * role group. The service's cancel path switches on exactly these pairings to decide which grant
 * to delete.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_GRANT_BATCH_DETAIL")
public class GrantBatchDetail extends ABaseEntity {

	private static final long serialVersionUID = 276218020309106070L;

	/**
	 * Codes for OPERATE_TYPE; the service's create and cancel paths leave this column as the
	 * caller supplied it.
	 */
	public static final String OPERATE_TYPE_GRANT = "1";
	public static final String OPERATE_TYPE_REVOKE = "2";
	
	/**
	 * These literals are compared with equals, so case matters. A detail stored with "account"
	 * would match no branch in the service's cancel path, and its grant would stay in place even
	 * though the row is still marked cancelled.
	 */
	public static final String USER_TYPE_ACCOUNT = "Account";
	public static final String USER_TYPE_USERSCOPE = "Userscope";
	
	public static final String ROLE_TYPE_ROLE = "Role";
	public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";

	@Column(name = "BATCH_ID")
	private String batchId;
	
	@Column(name = "OPERATE_TYPE")
	private String operateType;
	
	@Column(name = "USER_TYPE")
	private String userType;

	@Column(name = "USER_PK")
	private String userPk;

	@Column(name = "ROLE_TYPE")
	private String roleType;
	
	@Column(name = "ROLE_PK")
	private String rolePk;

	/**
	 * At creation the service overwrites the grant account and time from the parent batch. The
	 * cancel fields are set per row when the batch is cancelled.
	 */
	@Column(name = "GRANT_ACCOUNT")
	private String grantAccount;

	@Column(name = "GRANT_TIME")
	private Date grantTime;

	@Column(name = "CANCEL_ACCOUNT")
	private String cancelAccount;

	@Column(name = "CANCEL_TIME")
	private Date cancelTime;
	
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	
	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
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

	public String getGrantAccount() {
		return grantAccount;
	}

	public void setGrantAccount(String grantAccount) {
		this.grantAccount = grantAccount;
	}

	public Date getGrantTime() {
		return grantTime;
	}

	public void setGrantTime(Date grantTime) {
		this.grantTime = grantTime;
	}
	
	public String getCancelAccount() {
		return cancelAccount;
	}

	public void setCancelAccount(String cancelAccount) {
		this.cancelAccount = cancelAccount;
	}

	public Date getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}
}
