/*
 * Adds display names to a grant-operation log entry for auditing role or role group grants: the
 * operator's user and account names, the granted account's name and the grant's name. The log
 * fields themselves come from GrantOperateLog, and neither constructor here sets them.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.log.GrantOperateLog;

/**
 * 管理员审计角色或角色组授权操作历史Dto类
 *
 */
public class AuditRoleOrRolegroupGrantOperateLog extends GrantOperateLog {

	/**
	 * Kept fixed so serialized log entries stay readable after recompiling.
	 */
	private static final long serialVersionUID = -995197787045251382L;
	private String operateUserName;
	private String operateAccountName;
	private String grantAccountName;
	private String grantName;

	@Override
	public String toString() {
		// Covers only the four names declared here, not the inherited log fields.
		return "AuditRoleOrRolegroupGrantOperateLog(operateUserName=" + this.getOperateUserName()
				+ ", operateAccountName=" + this.getOperateAccountName() + ", grantAccountName="
				+ this.getGrantAccountName() + ", grantName=" + this.getGrantName() + ")";
	}

	public AuditRoleOrRolegroupGrantOperateLog() {
		super();
	}

	/**
	 * Takes four String parameters, in this order: operator user name, operator account name,
	 * granted account name, grant name.
	 */
	public AuditRoleOrRolegroupGrantOperateLog(final String operateUserName, final String operateAccountName,
			final String grantAccountName, final String grantName) {
		super();
		this.operateUserName = operateUserName;
		this.operateAccountName = operateAccountName;
		this.grantAccountName = grantAccountName;
		this.grantName = grantName;
	}

	public void setOperateUserName(final String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return operateUserName;
	}

	public void setOperateAccountName(final String operateAccountName) {
		this.operateAccountName = operateAccountName;
	}

	public String getOperateAccountName() {
		return operateAccountName;
	}

	public void setGrantAccountName(final String grantAccountName) {
		this.grantAccountName = grantAccountName;
	}

	public String getGrantAccountName() {
		return grantAccountName;
	}

	public void setGrantName(final String grantName) {
		this.grantName = grantName;
	}

	public String getGrantName() {
		return grantName;
	}

}
