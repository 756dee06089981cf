/*
 * Maps one grant or revoke operation to a row of TB_GRANT_OPERATE_LOG, with each field bound to
 * its own column. Every value is stored as a String except the Date operation time, and identity
 * and audit fields come from ABaseEntity. The listener fills it field by field from a
 * GrantOperateLogging message, and the audit model extends it with display names.
 */
package com.mirario.institute.user.authorization.service.sa.log.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 授权操作记录，包括授权及收回授权的更新记录
 *
 */
@Entity
@Table(name = "TB_GRANT_OPERATE_LOG")
public class GrantOperateLog extends ABaseEntity {

	private static final long serialVersionUID = 7161035257276536957L;

	@Column(name = "OPERATE_TYPE")
	private String operateType; //操作类型
	@Column(name = "GRANT_TYPE")
	private String grantType; //授权类型，一般为角色、角色组
	@Column(name = "USER_TYPE")
	private String userType; //账户类型，一般为账号、用户
	@Column(name = "USER_PK")
	private String userPk; 	//授权账户的主键ID
	/**
	 * Kind of the granted target, kept next to grantType and rolePk; the listener copies all three
	 * unchanged from the incoming message.
	 */
	@Column(name = "ROLE_TYPE")
	private String roleType;
	@Column(name = "ROLE_PK")
	private String rolePk;
	/**
	 * Account that performed the operation, as opposed to userPk, the account receiving or losing
	 * the grant.
	 */
	@Column(name = "OPERATE_ACCOUNT")
	private String operateAccount;
	@Column(name = "OPERATE_TIME")
	private Date operateTime;

	/**
	 * Lists only the fields declared here; id and the audit fields inherited from ABaseEntity are
	 * left out.
	 */
	@Override
	public String toString() {
		return "GrantOperateLog(operateType=" + this.getOperateType() + ", grantType=" + this.getGrantType()
				+ ", userType=" + this.getUserType() + ", userPk=" + this.getUserPk() + ", roleType=" + this.getRoleType() + ", rolePk=" + this.getRolePk()
				+ ", operateAccount=" + this.getOperateAccount() + ", operateTime=" + this.getOperateTime() + ")";
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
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

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}

}
