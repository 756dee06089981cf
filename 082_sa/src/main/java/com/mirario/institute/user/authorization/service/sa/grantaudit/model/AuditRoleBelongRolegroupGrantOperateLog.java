/*
 * Records one grant operation on a role's membership in a role group: the grant and operate types,
 * who operated and when, and the role and group involved. convertFrom copies all seven values from
 * a map keyed by field name, as Strings. It calls the setters in a different order from the field
 * declarations, but each setter touches only its own field, so that order has no effect. The
 * all-field constructor takes its arguments in declaration order instead.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Map;

public class AuditRoleBelongRolegroupGrantOperateLog implements Serializable {

	private static final long serialVersionUID = 5190602526395457549L;

	private String grantType;
	private String operateAccount;
	private String operateType;
	/**
	 * Stored as text exactly as read. Unlike the date fields in the group models, it is never
	 * parsed into a Date.
	 */
	private String operateTime;
	/**
	 * The role is identified by this key value, while the group is identified by roleGroupName.
	 */
	private String rolePk;
	private String roleGroupName;
	private String operateUserName;
	
	/**
	 * Builds a new entry from a map. None of the seven keys is required, and nothing checks that
	 * the values agree with one another.
	 */
	public static AuditRoleBelongRolegroupGrantOperateLog convertFrom(Map mapBean) {
		AuditRoleBelongRolegroupGrantOperateLog auditRoleBelongRolegroupGrantOperateLog = new AuditRoleBelongRolegroupGrantOperateLog();
		
		auditRoleBelongRolegroupGrantOperateLog.setOperateType(MapBeanUtils.getString(mapBean, "operateType"));
		auditRoleBelongRolegroupGrantOperateLog.setGrantType(MapBeanUtils.getString(mapBean, "grantType"));
		auditRoleBelongRolegroupGrantOperateLog.setRolePk(MapBeanUtils.getString(mapBean, "rolePk"));
		auditRoleBelongRolegroupGrantOperateLog.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		auditRoleBelongRolegroupGrantOperateLog.setOperateTime(MapBeanUtils.getString(mapBean, "operateTime"));
		auditRoleBelongRolegroupGrantOperateLog.setOperateAccount(MapBeanUtils.getString(mapBean, "operateAccount"));
		auditRoleBelongRolegroupGrantOperateLog.setOperateUserName(MapBeanUtils.getString(mapBean, "operateUserName"));
		
		return auditRoleBelongRolegroupGrantOperateLog;
	}

	@Override
	public String toString() {
		return "AuditRoleBelongRolegroupGrantOperateLog("
			+ "grantType=" + this.getGrantType()
			+ ", operateAccount=" + this.getOperateAccount() 
			+ ", operateType=" + this.getOperateType() 
			+ ", operateTime=" + this.getOperateTime() 
			+ ", rolePk=" + this.getRolePk() 
			+ ", roleGroupName=" + this.getRoleGroupName() 
			+ ", operateUserName=" + this.getOperateUserName() 
		+ ")";
	}

	public AuditRoleBelongRolegroupGrantOperateLog() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditRoleBelongRolegroupGrantOperateLog(String grantType, String operateAccount,
			String operateType, String operateTime, String rolePk,
			String roleGroupName, String operateUserName) {
		// Arguments arrive in declaration order: grantType, operateAccount, operateType,
		// operateTime, rolePk, roleGroupName, operateUserName. All seven are Strings, so swapping
		// two of them at a call site still compiles.
		super();
		this.grantType = grantType;
		this.operateAccount = operateAccount;
		this.operateType = operateType;
		this.operateTime = operateTime;
		this.rolePk = rolePk;
		this.roleGroupName = roleGroupName;
		this.operateUserName = operateUserName;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(String rolePk) {
		this.rolePk = rolePk;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}
	
	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setOperateUserName(String operateUserName) {
		this.operateUserName = operateUserName;
	}

	public String getOperateUserName() {
		return operateUserName;
	}
	
}
