/*
 * Describes a role granted to an account, together with the grant's expiry and the application and
 * business domain tied to the role, all as plain strings. convertFrom builds it from a map keyed
 * by field name, and the all-argument constructor does the same from explicit values.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.util.Map;

public class AuditGrantedAccountRole extends ABaseModal {

	private static final long serialVersionUID = 4109859406232545627L;
	
	/**
	 * All eight fields are Strings. grantExpiredDate in particular is kept as text, in whatever
	 * format the source supplies, so no date checks happen in this class.
	 */
	private String accountId;
	private String roleId;
	private String roleName;
	private String grantExpiredDate;
	private String applicationId;
	private String applicationName;
	private String businessDomainId;
	private String businessDomainName;
	
	/**
	 * Fills id and the eight declared fields from keys of the same names. A key the map lacks
	 * gives whatever MapBeanUtils.getString returns for it, so a new field also needs a line here.
	 */
	public static AuditGrantedAccountRole convertFrom(Map mapBean) {
		AuditGrantedAccountRole detail = new AuditGrantedAccountRole();
		detail.setId(MapBeanUtils.getString(mapBean, "id"));
		detail.setAccountId(MapBeanUtils.getString(mapBean, "accountId"));
		detail.setRoleId(MapBeanUtils.getString(mapBean, "roleId"));
		detail.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		detail.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"));
		detail.setApplicationId(MapBeanUtils.getString(mapBean, "applicationId"));
		detail.setApplicationName(MapBeanUtils.getString(mapBean, "applicationName"));
		detail.setBusinessDomainId(MapBeanUtils.getString(mapBean, "businessDomainId"));
		detail.setBusinessDomainName(MapBeanUtils.getString(mapBean, "businessDomainName"));
		return detail;
	}
	
	/**
	 * Prints the eight declared fields through their getters. id is left out, so records cannot be
	 * told apart by id from this output.
	 */
	@Override
	public String toString() {
		return "AuditGrantedAccountRole(accountId=" + this.getAccountId() + ", roleId=" + this.getRoleId() + ", roleName=" + this.getRoleName() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ", applicationId=" + this.getApplicationId() + ", applicationName=" + this.getApplicationName() + ", businessDomainId=" + this.getBusinessDomainId() + ", businessDomainName=" + this.getBusinessDomainName() + ")";
	}

	/**
	 * Used by convertFrom, which then sets each value through setters.
	 */
	public AuditGrantedAccountRole() {
		super();
	}

	/**
	 * Eight String parameters in field order, so swapped arguments compile unnoticed. id is not
	 * set here and needs setId.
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

	/**
	 * Plain accessors used by convertFrom and toString; renaming one means updating both.
	 */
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
		return this.roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGrantExpiredDate() {
		return grantExpiredDate;
	}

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

	public void setBusinessDomainId(String businessDomainId) {
		this.businessDomainId = businessDomainId;
	}
	
	public String getBusinessDomainId() {
		return businessDomainId;
	}
	
	public void setBusinessDomainName(String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}
	
	public String getBusinessDomainName() {
		return businessDomainName;
	}
}
