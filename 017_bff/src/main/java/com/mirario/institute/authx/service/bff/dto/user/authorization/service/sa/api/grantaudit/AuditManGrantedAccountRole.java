/*
 * Holds one role granted to a user account, as shown in an administrator audit: role type, expiry,
 * role key, role and role group names, application and business-domain names, and three
 * grant-permission flags, added to whatever ABaseModal defines. Lombok generates the no-argument
 * constructor, the all-argument constructor and toString; the accessors are written by hand. The
 * generated all-argument constructor takes the ten fields in declaration order, so reordering the
 * String fields silently changes which value lands where. Lombok's toString lists only the fields
 * declared here and leaves out those of ABaseModal.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 管理员审计查询用户账号已授权角色Dto类
 */
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class AuditManGrantedAccountRole extends ABaseModal {

	/**
	 * Kept fixed so serialized instances stay readable after recompiling; changing it breaks
	 * deserialization of data written earlier.
	 */
	private static final long serialVersionUID = -6312739097284427400L;

	/**
	 * 角色类型
	 */
	private String roleType;
	/**
	 * 授权过期时间
	 */
	private String grantExpiredDate;
	/**
	 * 角色 ID
	 */
	private String rolePk;
	/**
	 * 角色组名称
	 */
	private String roleGroupName;
	/**
	 * 角色名称
	 */
	private String roleName;
	/**
	 * 所属应用名称
	 */
	private String applicationName;
	/**
	 * 所属业务域名称
	 */
	private String businessDomainName;
	/**
	 * 能否授权
	 */
	private Integer canGrant;
	/**
	 * 能否数据授权
	 */
	private Integer canDataGrant;
	/**
	 * 能否管理授权
	 */
	private Integer canManGrant;

	public void setRoleType(final String roleType) {
		this.roleType = roleType;
	}

	public String getRoleType() {
		return roleType;
	}

	/**
	 * Expiry is kept as text here, unlike the Date in AuditGroupGrantedGroupRolegroup, so no
	 * parsing or format check happens on the way in or out.
	 */
	public String getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(final String grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(final String rolePk) {
		this.rolePk = rolePk;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(final String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(final String roleName) {
		this.roleName = roleName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(final String applicationName) {
		this.applicationName = applicationName;
	}

	public void setBusinessDomainName(final String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}

	public String getBusinessDomainName() {
		return businessDomainName;
	}

	/**
	 * The three flags are Integer, not int, so each may be null; unboxing a null into an int
	 * throws NullPointerException.
	 */
	public void setCanGrant(final Integer canGrant) {
		this.canGrant = canGrant;
	}

	public Integer getCanGrant() {
		return canGrant;
	}

	public void setCanDataGrant(final Integer canDataGrant) {
		this.canDataGrant = canDataGrant;
	}

	public Integer getCanDataGrant() {
		return canDataGrant;
	}

	public void setCanManGrant(final Integer canManGrant) {
		this.canManGrant = canManGrant;
	}

	public Integer getCanManGrant() {
		return canManGrant;
	}

}
