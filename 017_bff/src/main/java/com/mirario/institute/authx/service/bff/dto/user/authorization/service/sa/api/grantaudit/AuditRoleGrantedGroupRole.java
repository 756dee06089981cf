/*
 * Extends the granted group-role record with names needed when auditing which user groups hold a
 * role: role, system, application and business-domain names, plus the group's name and
 * description. It adds only String fields with assigning accessors and does no validation.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedGroupRole;

/**
 * 管理员审计角色已授权用户组Dto类
 *
 */
public class AuditRoleGrantedGroupRole extends GrantedGroupRole {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = -2411553744808646472L;
	private String roleName;
	private String systemName;
	private String applicationName;
	private String businessDomainName;
	private String groupName;
	private String groupDescription;

	@Override
	public String toString() {
		// Shows only the six fields declared here; inherited grant data from GrantedGroupRole is
		// left out.
		return "AuditRoleGrantedGroupRole(roleName=" + this.getRoleName() + ", systemName=" + this.getSystemName()
				+ ", applicationName=" + this.getApplicationName() + ", businessDomainName="
				+ this.getBusinessDomainName() + ", groupName=" + this.getGroupName() + ", groupDescription="
				+ this.getGroupDescription() + ")";
	}

	public AuditRoleGrantedGroupRole() {
		super();
	}

	/**
	 * super() runs first, so inherited fields keep the superclass defaults. The six parameters are
	 * all Strings, so an argument swap compiles silently.
	 */
	public AuditRoleGrantedGroupRole(final String roleName, final String systemName, final String applicationName,
			final String businessDomainName, final String groupName, final String groupDescription) {
		super();
		this.roleName = roleName;
		this.systemName = systemName;
		this.applicationName = applicationName;
		this.businessDomainName = businessDomainName;
		this.groupName = groupName;
		this.groupDescription = groupDescription;
	}

	public void setRoleName(final String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setSystemName(final String systemName) {
		this.systemName = systemName;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(final String applicationName) {
		this.applicationName = applicationName;
	}

	public String getBusinessDomainName() {
		return businessDomainName;
	}

	public void setBusinessDomainName(final String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(final String groupDescription) {
		this.groupDescription = groupDescription;
	}

}
