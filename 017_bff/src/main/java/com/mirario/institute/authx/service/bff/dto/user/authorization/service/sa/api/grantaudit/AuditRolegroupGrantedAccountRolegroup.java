/*
 * Extends the granted account-rolegroup record with display data for auditing which accounts hold
 * a role group: role group name, account and user names, gender name, identity type id and name,
 * and organization id and name. It adds only String fields with assigning accessors. The grant
 * data itself is inherited from GrantedAccountRolegroup. Unlike AuditRoleGrantedAccountRole, it
 * carries no system name.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRolegroup;

/**
 * 管理员审计角色组已授权用户账号Dto类
 *
 */
public class AuditRolegroupGrantedAccountRolegroup extends GrantedAccountRolegroup {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling; changing it breaks
	 * deserialization of older data.
	 */
	private static final long serialVersionUID = -8725076942642680050L;
	private String roleGroupName;
	private String accountName;
	private String userName;
	private String genderName;
	/**
	 * The identity type id and its display name are stored separately, and nothing here ties them
	 * together; the same holds for the organization id and name.
	 */
	private String identityTypeId;
	private String identityTypeName;
	private String organizationId;
	private String organizationName;

	@Override
	public String toString() {
		// Prints only the eight fields declared here; inherited grant fields never appear.
		return "AuditRolegroupGrantedAccountRolegroup(roleGroupName=" + this.getRoleGroupName() + ", accountName="
				+ this.getAccountName() + ", userName=" + this.getUserName() + ", genderName=" + this.getGenderName()
				+ ", identityTypeId=" + this.getIdentityTypeId() + ", identityTypeName=" + this.getIdentityTypeName()
				+ ", organizationId=" + this.getOrganizationId() + ", organizationName=" + this.getOrganizationName()
				+ ")";
	}

	public AuditRolegroupGrantedAccountRolegroup() {
		super();
	}

	/**
	 * Leaves inherited fields as the superclass no-argument constructor sets them. The eight
	 * String parameters follow field order, so a swap compiles but puts values in the wrong
	 * fields.
	 */
	public AuditRolegroupGrantedAccountRolegroup(final String roleGroupName, final String accountName,
			final String userName, final String genderName, final String identityTypeId,
			final String identityTypeName, final String organizationId, final String organizationName) {
		super();
		this.roleGroupName = roleGroupName;
		this.accountName = accountName;
		this.userName = userName;
		this.genderName = genderName;
		this.identityTypeId = identityTypeId;
		this.identityTypeName = identityTypeName;
		this.organizationId = organizationId;
		this.organizationName = organizationName;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleGroupName() {
		return roleGroupName;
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
