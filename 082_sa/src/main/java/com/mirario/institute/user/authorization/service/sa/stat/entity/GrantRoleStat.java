/*
 * Maps one row of TB_GRANT_ROLE_STAT, the mirror of the account summary: keyed by roleType plus
 * rolePk, it counts how many accounts, groups, userscopes and labels hold the role or role group,
 * and keeps their names as single strings. GrantRoleStatRepository filters by type and key and
 * fetches one row by both, while GrantRoleStatQueryResponseData returns paged lists of these rows.
 */
package com.mirario.institute.user.authorization.service.sa.stat.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_GRANT_ROLE_STAT")
public class GrantRoleStat extends ABaseEntity {

	/**
	 * The two roleType values. selectByRolePk matches roleType by exact equality, so rows written
	 * with another spelling are never found through it.
	 */
	public static final String ROLE_TYPE_ROLE = "Role";
	public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";

	private static final long serialVersionUID = -1982571210410024693L;

	@Column(name = "ROLE_TYPE")
	private String roleType;

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	@Column(name = "ROLE_PK")
	private String rolePk;

	public String getRolePk() {
		return rolePk;
	}

	public void setRolePk(String rolePk) {
		this.rolePk = rolePk;
	}

	/**
	 * The four counts split grants by grantee kind, matching the four user types in
	 * GrantAccountStat; each is a boxed Long and reads back as null when the column is NULL.
	 */
	@Column(name = "GRANTED_ACCOUNT_COUNT")
	private Long grantedAccountCount;

	public Long getGrantedAccountCount() {
		return grantedAccountCount;
	}

	public void setGrantedAccountCount(Long grantedAccountCount) {
		this.grantedAccountCount = grantedAccountCount;
	}

	@Column(name = "GRANTED_GROUP_COUNT")
	private Long grantedGroupCount;

	public Long getGrantedGroupCount() {
		return grantedGroupCount;
	}

	public void setGrantedGroupCount(Long grantedGroupCount) {
		this.grantedGroupCount = grantedGroupCount;
	}

	@Column(name = "GRANTED_USERSCOPE_COUNT")
	private Long grantedUserscopeCount;

	public Long getGrantedUserscopeCount() {
		return grantedUserscopeCount;
	}

	public void setGrantedUserscopeCount(Long grantedUserscopeCount) {
		this.grantedUserscopeCount = grantedUserscopeCount;
	}

	@Column(name = "GRANTED_LABEL_COUNT")
	private Long grantedLabelCount;

	public Long getGrantedLabelCount() {
		return grantedLabelCount;
	}

	public void setGrantedLabelCount(Long grantedLabelCount) {
		this.grantedLabelCount = grantedLabelCount;
	}

	/**
	 * Each name column pairs with the count of the same kind, but nothing here keeps them
	 * consistent: setting one leaves the other unchanged.
	 */
	@Column(name = "GRANTED_ACCOUNT_NAMES")
	private String grantedAccountNames;

	public String getGrantedAccountNames() {
		return grantedAccountNames;
	}

	public void setGrantedAccountNames(String grantedAccountNames) {
		this.grantedAccountNames = grantedAccountNames;
	}

	@Column(name = "GRANTED_GROUP_NAMES")
	private String grantedGroupNames;

	public String getGrantedGroupNames() {
		return grantedGroupNames;
	}

	public void setGrantedGroupNames(String grantedGroupNames) {
		this.grantedGroupNames = grantedGroupNames;
	}

	@Column(name = "GRANTED_USERSCOPE_NAMES")
	private String grantedUserscopeNames;

	public String getGrantedUserscopeNames() {
		return grantedUserscopeNames;
	}

	public void setGrantedUserscopeNames(String grantedUserscopeNames) {
		this.grantedUserscopeNames = grantedUserscopeNames;
	}

	@Column(name = "GRANTED_LABEL_NAMES")
	private String grantedLabelNames;

	public String getGrantedLabelNames() {
		return grantedLabelNames;
	}

	public void setGrantedLabelNames(String grantedLabelNames) {
		this.grantedLabelNames = grantedLabelNames;
	}

	/**
	 * Lists every field declared in this class, counts before names, and omits anything inherited
	 * from ABaseEntity.
	 */
	@Override
	public String toString() {
		return "GrantRoleStat(roleType=" + this.getRoleType() + ", rolePk=" + this.getRolePk() + ", grantedAccountCount="
				+ this.getGrantedAccountCount() + ", grantedGroupCount="
				+ this.getGrantedGroupCount() + ", grantedUserscopeCount="
				+ this.getGrantedUserscopeCount() + ", grantedLabelCount="
				+ this.getGrantedLabelCount() + ", grantedAccountNames="
				+ this.getGrantedAccountNames() + ", grantedGroupNames="
				+ this.getGrantedGroupNames() + ", grantedUserscopeNames="
				+ this.getGrantedUserscopeNames() + ", grantedLabelNames="
				+ this.getGrantedLabelNames() + ")";
	}

}
