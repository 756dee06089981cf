/*
 * Read model for listing grant operations with display names, extending GrantOperateLog with four
 * name fields that have no column mapping of their own. convertFrom builds one from a raw
 * key-value map. It reads each base, operation and name field by its camel-case key through
 * MapBeanUtils and parses date text with DateUtils.
 */
package com.mirario.institute.user.authorization.service.sa.log.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.log.entity.GrantOperateLog;

import java.util.Map;

public class AuditRoleOrRolegroupGrantOperateLog extends GrantOperateLog {

	private static final long serialVersionUID = -8831274845920750062L;
	
	private String operateUserName;	//操作人姓名
	private String operateAccountName;//如果是用户则为真实姓名，如果是账户则为账户名称
	private String grantAccountName;  //如果是用户则为真实姓名，如果是账户则为账户名称
	private String grantName;	//授权名称：可能是角色名称或者角色组名称
	
	@SuppressWarnings("rawtypes")
	public static AuditRoleOrRolegroupGrantOperateLog convertFrom(Map mapBean) {
		AuditRoleOrRolegroupGrantOperateLog detail = new AuditRoleOrRolegroupGrantOperateLog();
		
        detail.setId(MapBeanUtils.getString(mapBean, "id"));
        detail.setCompanyId(MapBeanUtils.getString(mapBean, "companyId"));
        detail.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
        detail.setAddAccount(MapBeanUtils.getString(mapBean, "addAccount"));
        // Each date is read twice: the first read tests for null so an absent value stays null
        // instead of reaching DateUtils.parseDate. The second read is parsed with the pattern
        // yyyy-MM-dd HH:mm:ss, a four-digit year, two-digit month and day, then 24-hour time with
        // seconds.
        detail.setAddTime(MapBeanUtils.getString(mapBean, "addTime")==null?null:DateUtils.parseDate(MapBeanUtils.getString(mapBean, "addTime"), "yyyy-MM-dd HH:mm:ss"));
        detail.setEditAccount(MapBeanUtils.getString(mapBean, "editAccount"));
        detail.setEditTime(MapBeanUtils.getString(mapBean, "editTime")==null?null:DateUtils.parseDate(MapBeanUtils.getString(mapBean, "editTime"), "yyyy-MM-dd HH:mm:ss"));
        detail.setDeleteAccount(MapBeanUtils.getString(mapBean, "deleteAccount"));
        detail.setDeleteTime(MapBeanUtils.getString(mapBean, "deleteTime")==null?null:DateUtils.parseDate(MapBeanUtils.getString(mapBean, "deleteTime"), "yyyy-MM-dd HH:mm:ss"));
        
        detail.setOperateType(MapBeanUtils.getString(mapBean, "operateType"));
        detail.setGrantType(MapBeanUtils.getString(mapBean, "grantType"));
        detail.setUserType(MapBeanUtils.getString(mapBean, "userType"));
        detail.setUserPk(MapBeanUtils.getString(mapBean, "userPk"));
        detail.setRoleType(MapBeanUtils.getString(mapBean, "roleType"));
        detail.setRolePk(MapBeanUtils.getString(mapBean, "rolePk"));
        detail.setOperateAccount(MapBeanUtils.getString(mapBean, "operateAccount"));
        // operateTime uses the same null check and pattern as the audit dates above.
        detail.setOperateTime(MapBeanUtils.getString(mapBean, "operateTime")==null?null:DateUtils.parseDate(MapBeanUtils.getString(mapBean, "operateTime"), "yyyy-MM-dd HH:mm:ss"));
        
        // The display names are plain strings taken from the map as given, with no lookups.
        detail.setOperateUserName(MapBeanUtils.getString(mapBean, "operateUserName"));
        detail.setOperateAccountName(MapBeanUtils.getString(mapBean, "operateAccountName"));
        detail.setGrantAccountName(MapBeanUtils.getString(mapBean, "grantAccountName"));
        detail.setGrantName(MapBeanUtils.getString(mapBean, "grantName"));
		return detail;
	}
	
	/**
	 * Replaces the parent's text entirely and lists just the four display names.
	 */
	@Override
	public String toString() {
		return "AuditRoleOrRolegroupGrantOperateLog(operateUserName=" + this.getOperateUserName() + ", operateAccountName="
				+ this.getOperateAccountName() + ", grantAccountName=" + this.getGrantAccountName() + ", grantName=" + this.getGrantName() + ")";
	}
	
	
	public AuditRoleOrRolegroupGrantOperateLog() {
		super();
	}
	
	/**
	 * Sets only the display names; all inherited operation and audit fields stay unset.
	 */
	public AuditRoleOrRolegroupGrantOperateLog(String operateUserName, String operateAccountName, String grantAccountName, String grantName) {
		super();
		
		this.operateUserName = operateUserName;
		this.operateAccountName = operateAccountName;
		this.grantAccountName = grantAccountName;
		this.grantName = grantName;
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
		return operateAccountName;
	}

	public void setGrantAccountName(String grantAccountName) {
		this.grantAccountName = grantAccountName;
	}

	public String getGrantAccountName() {
		return grantAccountName;
	}

	public void setGrantName(String grantName) {
		this.grantName = grantName;
	}

	public String getGrantName() {
		return grantName;
	}

}
