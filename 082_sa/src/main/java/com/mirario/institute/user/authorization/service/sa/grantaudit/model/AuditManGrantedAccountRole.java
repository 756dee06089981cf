/*
 * Flattens one role granted to an account, for management-grant auditing, into display strings and
 * integer flags. The class extends ABaseModal, whose setId convertFrom uses. convertFrom copies
 * the id and seven text fields straight from a map keyed by field name, and turns the three
 * boolean grant flags into 1 or 0. Unlike the group model, the expiry date stays as text and is
 * not parsed. The all-field constructor and toString cover only this class's own ten fields, so
 * that constructor does not set the id and toString does not print it.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.util.Map;

public class AuditManGrantedAccountRole extends ABaseModal {

	private static final long serialVersionUID = 3744419990637246314L;

	private String roleType;
	/**
	 * Kept as the raw String read from the map, with no date parsing, so its format is whatever
	 * the source supplied.
	 */
	private String grantExpiredDate;
	private String rolePk;
	private String roleGroupName;
	private String roleName;
	private String applicationName;
	private String businessDomainName;
	/**
	 * canGrant, canDataGrant and canManGrant are Integers. convertFrom only ever stores 0 or 1 in
	 * them, but the setters and constructor accept any Integer, including null.
	 */
	private Integer canGrant;
	private Integer canDataGrant;
	private Integer canManGrant;
	
	public static AuditManGrantedAccountRole convertFrom(Map mapBean) {
		AuditManGrantedAccountRole auditManGrantedAccountRole = new AuditManGrantedAccountRole();
		
		// id is inherited from ABaseModal and is set through its setter.
		auditManGrantedAccountRole.setId(MapBeanUtils.getString(mapBean, "id"));
		auditManGrantedAccountRole.setRoleType(MapBeanUtils.getString(mapBean, "roleType"));
		auditManGrantedAccountRole.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"));
		auditManGrantedAccountRole.setRolePk(MapBeanUtils.getString(mapBean, "rolePk"));
		auditManGrantedAccountRole.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		auditManGrantedAccountRole.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		auditManGrantedAccountRole.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		auditManGrantedAccountRole.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		// Each flag maps true to 1 and false to 0. For example, a map with canGrant true and
		// canDataGrant false gives canGrant=1 and canDataGrant=0 in toString.
		auditManGrantedAccountRole.setCanGrant(MapBeanUtils.getBoolean(mapBean, "canGrant") ? 1 : 0);
		auditManGrantedAccountRole.setCanDataGrant(MapBeanUtils.getBoolean(mapBean, "canDataGrant") ? 1 : 0);
		auditManGrantedAccountRole.setCanManGrant(MapBeanUtils.getBoolean(mapBean, "canManGrant") ? 1 : 0);
		
		return auditManGrantedAccountRole;
	}
	
	/**
	 * Lists only this class's own fields; the inherited id does not appear.
	 */
	@Override
	public String toString() {
		return "AuditManGrantedAccountRole("
			+ "roleType=" + this.getRoleType() 
			+ ", grantExpiredDate=" + this.getGrantExpiredDate() 
			+ ", rolePk=" + this.getRolePk() 
			+ ", roleGroupName=" + this.getRoleGroupName() 
			+ ", roleName=" + this.getRoleName() 
			+ ", applicationName=" + this.getApplicationName() 
			+ ", businessDomainName=" + this.getBusinessDomainName() 
			+ ", canGrant=" + this.getCanGrant() 
			+ ", canDataGrant=" + this.getCanDataGrant() 
			+ ", canManGrant=" + this.getCanManGrant() 
		+ ")";
	}

	public AuditManGrantedAccountRole() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditManGrantedAccountRole(String roleType,
			String grantExpiredDate, String rolePk, String roleGroupName,
			String roleName, String applicationName, String businessDomainName,
			Integer canGrant, Integer canDataGrant, Integer canManGrant) {
		super();
		this.roleType = roleType;
		this.grantExpiredDate = grantExpiredDate;
		this.rolePk = rolePk;
		this.roleGroupName = roleGroupName;
		this.roleName = roleName;
		this.applicationName = applicationName;
		this.businessDomainName = businessDomainName;
		this.canGrant = canGrant;
		this.canDataGrant = canDataGrant;
		this.canManGrant = canManGrant;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRoleType() {
		return roleType;
	}

	public String getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(String grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(String rolePk) {
		this.rolePk = rolePk;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setBusinessDomainName(String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}

	public String getBusinessDomainName() {
		return businessDomainName;
	}

	public void setCanGrant(Integer canGrant) {
		this.canGrant = canGrant;
	}

	public Integer getCanGrant() {
		return canGrant;
	}

	public void setCanDataGrant(Integer canDataGrant) {
		this.canDataGrant = canDataGrant;
	}

	public Integer getCanDataGrant() {
		return canDataGrant;
	}

	public void setCanManGrant(Integer canManGrant) {
		this.canManGrant = canManGrant;
	}

	public Integer getCanManGrant() {
		return canManGrant;
	}
	
}
