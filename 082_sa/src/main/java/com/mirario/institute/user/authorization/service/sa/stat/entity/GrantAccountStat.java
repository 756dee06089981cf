/*
 * Maps one row of TB_GRANT_ACCOUNT_STAT, a per-grantee summary keyed by userType plus userPk that
 * holds how many roles and role groups are granted and their names as single strings.
 * GrantAccountStatRepository filters rows and looks one up by those two key fields, and
 * GrantAccountStatQueryResponseData carries pages of them back to callers.
 */
package com.mirario.institute.user.authorization.service.sa.stat.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_GRANT_ACCOUNT_STAT")
public class GrantAccountStat extends ABaseEntity {

	/**
	 * Fixed userType strings. selectByUserPk and the userType filter compare by exact equality, so
	 * a stored value that differs in case or spelling from these constants will not match.
	 */
	public static final String USER_TYPE_ACCOUNT = "Account";
	public static final String USER_TYPE_GROUP = "Group";
	public static final String USER_TYPE_USERSCOPE = "Userscope";
	public static final String USER_TYPE_LABEL = "Label";

	private static final long serialVersionUID = 900990413868186401L;

	@Column(name = "USER_TYPE")
	private String userType;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@Column(name = "USER_PK")
	private String userPk;

	public String getUserPk() {
		return userPk;
	}

	public void setUserPk(String userPk) {
		this.userPk = userPk;
	}

	/**
	 * Boxed Long, so a NULL column reads back as null rather than zero; check for null before
	 * doing arithmetic.
	 */
	@Column(name = "GRANTED_ROLE_COUNT")
	private Long grantedRoleCount;

	public Long getGrantedRoleCount() {
		return grantedRoleCount;
	}

	public void setGrantedRoleCount(Long grantedRoleCount) {
		this.grantedRoleCount = grantedRoleCount;
	}

	@Column(name = "GRANTED_ROLEGROUP_COUNT")
	private Long grantedRolegroupCount;

	public Long getGrantedRolegroupCount() {
		return grantedRolegroupCount;
	}

	public void setGrantedRolegroupCount(Long grantedRolegroupCount) {
		this.grantedRolegroupCount = grantedRolegroupCount;
	}

	/**
	 * All names sit in one String column; this class neither splits nor joins them.
	 */
	@Column(name = "GRANTED_ROLE_NAMES")
	private String grantedRoleNames;

	public String getGrantedRoleNames() {
		return grantedRoleNames;
	}

	public void setGrantedRoleNames(String grantedRoleNames) {
		this.grantedRoleNames = grantedRoleNames;
	}

	@Column(name = "GRANTED_ROLEGROUP_NAMES")
	private String grantedRolegroupNames;

	public String getGrantedRolegroupNames() {
		return grantedRolegroupNames;
	}

	public void setGrantedRolegroupNames(String grantedRolegroupNames) {
		this.grantedRolegroupNames = grantedRolegroupNames;
	}

	/**
	 * Prints only the six fields declared here; fields inherited from ABaseEntity are left out.
	 */
	@Override
	public String toString() {
		return "GrantAccountStat(userType=" + this.getUserType() + ", userPk=" + this.getUserPk() + ", grantedRoleCount="
				+ this.getGrantedRoleCount() + ", grantedRolegroupCount="
				+ this.getGrantedRolegroupCount() + ", grantedRoleNames="
				+ this.getGrantedRoleNames() + ", grantedRolegroupNames="
				+ this.getGrantedRolegroupNames() + ")";
	}

}
