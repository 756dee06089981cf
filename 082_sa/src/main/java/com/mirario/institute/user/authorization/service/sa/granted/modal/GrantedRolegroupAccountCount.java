/*
 * Ties a role group id to the number of accounts counted for it, with getters, setters and a
 * toString of the form GrantedRolegroupAccountCount(rolegroupId=..., accountCount=...).
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

public class GrantedRolegroupAccountCount extends ABaseModal {

	private static final long serialVersionUID = 429336828477731830L;
	
	@Override
	public String toString() {
		return "GrantedRolegroupAccountCount(rolegroupId=" + getRolegroupId() + ", accountCount=" + getAccountCount() + ")";
	}
	
	public GrantedRolegroupAccountCount() {}
	
	public GrantedRolegroupAccountCount(String rolegroupId, long accountCount) {
		this.rolegroupId = rolegroupId;
		this.accountCount = accountCount;
	}
	
	/**
	 * 角色组id
	 */
	public String getRolegroupId() {
		return rolegroupId;
	}

	/**
	 * 角色组id
	 */
	public void setRolegroupId(String rolegroupId) {
		this.rolegroupId = rolegroupId;
	}

	private String rolegroupId;
	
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
	 * Kept as a primitive long, so it starts at 0. The two-argument constructor sets the id and
	 * the count in one call.
	 */
	private long accountCount;

}
