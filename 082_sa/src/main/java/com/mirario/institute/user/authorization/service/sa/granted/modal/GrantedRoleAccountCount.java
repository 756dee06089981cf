/*
 * Pairs one role id with a count of accounts. An instance is filled either by setters after the
 * no-argument constructor or in one step by the two-argument constructor.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

public class GrantedRoleAccountCount  extends ABaseModal {

	private static final long serialVersionUID = 1638744681234713360L;

	@Override
	public String toString() {
		return "GrantedRoleAccountCount(roleId=" + getRoleId() + ", accountCount=" + getAccountCount() + ")";
	}
	
	public GrantedRoleAccountCount() {}
	
	public GrantedRoleAccountCount(String roleId, long accountCount) {
		this.roleId = roleId;
		this.accountCount = accountCount;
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
	 * 被授权账号数
	 */
	public long getAccountCount() {
		return accountCount;
	}

	/**
	 * 被授权账号数
	 */
	public void setAccountCount(long accountCount) {
		this.accountCount = accountCount;
	}

	/**
	 * A primitive long, so it reads 0 until set and can never be null. The constructor takes it
	 * second, after the role id.
	 */
	private long accountCount;

}
