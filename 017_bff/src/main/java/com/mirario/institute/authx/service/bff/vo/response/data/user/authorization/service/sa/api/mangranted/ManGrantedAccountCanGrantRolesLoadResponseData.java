/*
 * Carries what an account may grant: a super-admin flag plus three lists, the account's granted
 * role links, the roles and the role groups. Each list starts as an empty ArrayList, so a fresh
 * instance returns empty lists rather than null; each setter swaps in the caller's list reference,
 * null included.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.List;

public class ManGrantedAccountCanGrantRolesLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7879235745846819678L;
	
	/**
	 * Defaults to false; with the isSuperAdmin and setSuperAdmin pair, bean-style tools see the
	 * property as superAdmin.
	 */
	private boolean isSuperAdmin;

	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setSuperAdmin(final boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(final List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

	/**
	 * Declared after its accessors, but the initializer still runs at construction, before any
	 * setter can replace it.
	 */
	private List<ManGrantedAccountRole> manGrantedAccountRoles = Lists.newArrayList();

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(final List<Role> roles) {
		this.roles = roles;
	}

	private List<Role> roles = Lists.newArrayList();
	
	public List<Rolegroup> getRolegroups() {
		return rolegroups;
	}
	
	public void setRolegroups(final List<Rolegroup> rolegroups) {
		this.rolegroups = rolegroups;
	}

	private List<Rolegroup> rolegroups = Lists.newArrayList();
	
}
