/*
 * Ties a role id to a count of groups. It is built empty or through the constructor that takes the
 * id first and the count second.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

public class GrantedRoleGroupCount  extends ABaseModal {

	private static final long serialVersionUID = 1638744681234713360L;
	
	@Override
	public String toString() {
		return "GrantedRoleGroupCount(roleId=" + getRoleId() + ", groupCount=" + getGroupCount() + ")";
	}
	
	public GrantedRoleGroupCount() {}
	
	public GrantedRoleGroupCount(String roleId, long groupCount) {
		this.roleId = roleId;
		this.groupCount = groupCount;
	}
	
	/**
	 * 角色id
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 角色id
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	private String roleId;
	
	/**
	 * 被授权组数
	 */
	public long getGroupCount() {
		return groupCount;
	}

	/**
	 * 被授权组数
	 */
	public void setGroupCount(long groupCount) {
		this.groupCount = groupCount;
	}

	/**
	 * A primitive long that defaults to 0, so an object made with the no-argument constructor
	 * shows a count of 0 rather than null.
	 */
	private long groupCount;

}
