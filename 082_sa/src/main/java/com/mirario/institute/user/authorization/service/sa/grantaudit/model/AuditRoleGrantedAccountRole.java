/*
 * Combines a GrantedAccountRole record, an account's grant of a role, with display details for
 * role-based grant audits: role and system names, account and user names, gender, identity type
 * and organization. convertFrom first fills the inherited record, including its audit stamps,
 * deleted flag and expiry date, then the nine display fields, all from one map keyed by field
 * name. Date fields arrive as text and are parsed with DateUtils.DATE_FORMAT_DATETIME only when
 * present. The all-field constructor and toString cover only the nine display fields; inherited
 * values are set through the setters or convertFrom.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;

import java.util.Map;

public class AuditRoleGrantedAccountRole extends GrantedAccountRole {

	private static final long serialVersionUID = 4196554031312891687L;

	private String roleName;
	private String systemName;
	private String accountName;
	private String userName;
	private String genderName;
	/**
	 * identityTypeId and organizationId are each paired with a name field. convertFrom reads both
	 * halves of each pair from the map, and nothing here checks that they match.
	 */
	private String identityTypeId;
	private String identityTypeName;
	private String organizationId;
	private String organizationName;
	
	/**
	 * Returns a fully populated instance in one call: the inherited grant fields come first, then
	 * this class's display fields.
	 */
	public static AuditRoleGrantedAccountRole convertFrom(Map mapBean) {
		AuditRoleGrantedAccountRole auditRoleGrantedAccountRole = new AuditRoleGrantedAccountRole();
		
		// This block sets fields declared on GrantedAccountRole or its ancestors, using map keys
		// spelled like their setters.
		auditRoleGrantedAccountRole.setId(MapBeanUtils.getString(mapBean, "id"));
		auditRoleGrantedAccountRole.setCompanyId(MapBeanUtils.getString(mapBean, "companyId"));
		// deleted is read through getBoolean rather than from a string.
		auditRoleGrantedAccountRole.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
		auditRoleGrantedAccountRole.setAddAccount(MapBeanUtils.getString(mapBean, "addAccount"));
		// addTime, editTime, deleteTime and grantExpiredDate all follow one pattern. A null string
		// leaves the Date null; any other string goes to DateUtils.parseDate with the datetime
		// format. Each of these keys is read from the map twice.
		auditRoleGrantedAccountRole.setAddTime(MapBeanUtils.getString(mapBean, "addTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "addTime"), DateUtils.DATE_FORMAT_DATETIME ));
		auditRoleGrantedAccountRole.setEditAccount(MapBeanUtils.getString(mapBean, "editAccount"));
		auditRoleGrantedAccountRole.setEditTime(MapBeanUtils.getString(mapBean, "editTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "editTime"), DateUtils.DATE_FORMAT_DATETIME ));
		auditRoleGrantedAccountRole.setDeleteAccount(MapBeanUtils.getString(mapBean, "deleteAccount"));
		auditRoleGrantedAccountRole.setDeleteTime(MapBeanUtils.getString(mapBean, "deleteTime") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "deleteTime"), DateUtils.DATE_FORMAT_DATETIME ));
		auditRoleGrantedAccountRole.setAccountId(MapBeanUtils.getString(mapBean, "accountId"));
		auditRoleGrantedAccountRole.setRoleId(MapBeanUtils.getString(mapBean, "roleId"));
		auditRoleGrantedAccountRole.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"), DateUtils.DATE_FORMAT_DATETIME ));
		
		// This block fills this class's own display fields, all plain Strings copied without
		// conversion.
		auditRoleGrantedAccountRole.setRoleName(MapBeanUtils.getString(mapBean, "roleName"));
		auditRoleGrantedAccountRole.setSystemName(MapBeanUtils.getString(mapBean, "systemName"));
		auditRoleGrantedAccountRole.setAccountName(MapBeanUtils.getString(mapBean, "accountName"));
		auditRoleGrantedAccountRole.setUserName(MapBeanUtils.getString(mapBean, "userName"));
		auditRoleGrantedAccountRole.setGenderName(MapBeanUtils.getString(mapBean, "genderName"));
		auditRoleGrantedAccountRole.setIdentityTypeId(MapBeanUtils.getString(mapBean, "identityTypeId"));
		auditRoleGrantedAccountRole.setIdentityTypeName(MapBeanUtils.getString(mapBean, "identityTypeName"));
		auditRoleGrantedAccountRole.setOrganizationId(MapBeanUtils.getString(mapBean, "organizationId"));
		auditRoleGrantedAccountRole.setOrganizationName(MapBeanUtils.getString(mapBean, "organizationName"));
		
		return auditRoleGrantedAccountRole;
	}
	
	/**
	 * Prints only the nine display fields; inherited values such as id, accountId, roleId and
	 * grantExpiredDate are left out. Two different grants that carry the same display data
	 * therefore print identically.
	 */
	@Override
	public String toString() {
		return "AuditRoleGrantedAccountRole("
			+ "roleName=" + this.getRoleName() 
			+ ", systemName=" + this.getSystemName() 
			+ ", accountName=" + this.getAccountName() 
			+ ", userName=" + this.getUserName() 
			+ ", genderName=" + this.getGenderName() 
			+ ", identityTypeId=" + this.getIdentityTypeId() 
			+ ", identityTypeName=" + this.getIdentityTypeName() 
			+ ", organizationId=" + this.getOrganizationId() 
			+ ", organizationName=" + this.getOrganizationName() 
		+ ")";
	}

	public AuditRoleGrantedAccountRole() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditRoleGrantedAccountRole(String roleName, String systemName,
			String accountName, String userName, String genderName,
			String identityTypeId, String identityTypeName,
			String organizationId, String organizationName) {
		// Only the display fields are assigned here. Inherited fields such as id, accountId and
		// roleId are not set by this constructor.
		super();
		this.roleName = roleName;
		this.systemName = systemName;
		this.accountName = accountName;
		this.userName = userName;
		this.genderName = genderName;
		this.identityTypeId = identityTypeId;
		this.identityTypeName = identityTypeName;
		this.organizationId = organizationId;
		this.organizationName = organizationName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public String getRoleName() {
		return roleName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public String getSystemName() {
		return systemName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGenderName() {
		return genderName;
	}

	public void setGenderName(String genderName) {
		this.genderName = genderName;
	}

	public String getIdentityTypeId() {
		return identityTypeId;
	}

	public void setIdentityTypeId(String identityTypeId) {
		this.identityTypeId = identityTypeId;
	}

	public String getIdentityTypeName() {
		return identityTypeName;
	}

	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
}
