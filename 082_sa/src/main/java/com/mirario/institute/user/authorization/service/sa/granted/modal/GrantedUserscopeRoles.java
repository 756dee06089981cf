/*
 * Value object with two lists of string ids, roles and role groups, which toString prints
 * together.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.google.common.collect.Lists;
import com.mirario.institute.common.modal.ABaseModal;

import java.util.List;

public class GrantedUserscopeRoles extends ABaseModal {

	private static final long serialVersionUID = -1197732360901575301L;

	@Override
	public String toString() {
		return "GrantedUserscopeRoles(roleIds=" + getRoleIds() + ", rolegroupIds=" + getRolegroupIds() + ")";
	}
	
	/**
	 * 角色id集合
	 */
	public List<String> getRoleIds() {
		return roleIds;
	}

	/**
	 * 角色id集合
	 */
	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}

	/**
	 * Initialized empty, so the getters never return null on a new instance. setRoleIds and
	 * setRolegroupIds replace the list reference, so passing null there makes the matching getter
	 * return null.
	 */
	private List<String> roleIds = Lists.newArrayList();

	/**
	 * 角色组id集合
	 */
	public List<String> getRolegroupIds() {
		return rolegroupIds;
	}

	/**
	 * 角色组id集合
	 */
	public void setRolegroupIds(List<String> rolegroupIds) {
		this.rolegroupIds = rolegroupIds;
	}

	private List<String> rolegroupIds = Lists.newArrayList();
	
}
