/*
 * Extends the granted account-role record with display data for an administrator audit of who
 * holds a role: role and system names, account and user names, gender name, identity type id and
 * name, and organization id and name. The subclass adds only plain String fields with assigning
 * getters and setters. The grant data itself comes from GrantedAccountRole.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRole;

/**
 * 管理员审计角色已授权用户账号Dto类
 *
 */
public class AuditRoleGrantedAccountRole extends GrantedAccountRole {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	private static final long serialVersionUID = 2872231571668757045L;
	private String roleName;
	private String systemName;
	private String accountName;
	private String userName;
	private String genderName;
	/**
	 * The identity type is carried both as an id and as a display name, and nothing here keeps the
	 * two consistent; the same holds for the organization id and name pair.
	 */
	private String identityTypeId;
	private String identityTypeName;
	private String organizationId;
	private String organizationName;

	@Override
	public String toString() {
		// Lists only the nine fields declared here; nothing inherited from GrantedAccountRole
		// appears, so logging this object does not show the grant itself.
		return "AuditRoleGrantedAccountRole(roleName=" + this.getRoleName() + ", systemName=" + this.getSystemName()
				+ ", accountName=" + this.getAccountName() + ", userName=" + this.getUserName() + ", genderName="
				+ this.getGenderName() + ", identityTypeId=" + this.getIdentityTypeId() + ", identityTypeName="
				+ this.getIdentityTypeName() + ", organizationId=" + this.getOrganizationId() + ", organizationName="
				+ this.getOrganizationName() + ")";
	}

	public AuditRoleGrantedAccountRole() {
		super();
	}

	/**
	 * Calls the superclass no-argument constructor, so inherited grant fields stay as that
	 * constructor leaves them and must be filled in separately. All nine parameters are Strings,
	 * so a swapped argument compiles yet stores the wrong value.
	 */
	public AuditRoleGrantedAccountRole(final String roleName, final String systemName, final String accountName,
			final String userName, final String genderName, final String identityTypeId,
			final String identityTypeName, final String organizationId, final String organizationName) {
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

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(final String accountName) {
		this.accountName = accountName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getGenderName() {
		return genderName;
	}

	public void setGenderName(final String genderName) {
		this.genderName = genderName;
	}

	public String getIdentityTypeId() {
		return identityTypeId;
	}

	public void setIdentityTypeId(final String identityTypeId) {
		this.identityTypeId = identityTypeId;
	}

	public String getIdentityTypeName() {
		return identityTypeName;
	}

	public void setIdentityTypeName(final String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(final String organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}

}
