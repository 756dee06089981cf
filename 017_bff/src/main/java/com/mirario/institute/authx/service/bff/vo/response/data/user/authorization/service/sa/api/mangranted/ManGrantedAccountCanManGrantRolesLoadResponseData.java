/*
 * Carries the roles an account may grant further: a super-admin flag, the account's granted role
 * links, the roles and the role groups. An instance comes from of(), then callers fill it through
 * setters. The three lists start empty rather than null, and each setter replaces the list
 * reference outright instead of adding to it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.List;

public class ManGrantedAccountCanManGrantRolesLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3789236097858580142L;
	
	/**
	 * Returns a new instance in its default state, flag false and all three lists empty, with
	 * nothing else set.
	 */
	public static ManGrantedAccountCanManGrantRolesLoadResponseData of() {
		ManGrantedAccountCanManGrantRolesLoadResponseData data = new ManGrantedAccountCanManGrantRolesLoadResponseData();
		return data;
	}
	
	/**
	 * Accessors are isSuperAdmin and setSuperAdmin, so bean-style tools expose this as superAdmin.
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
	 * Empty until a setter replaces it; setting null makes the getter return null.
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
