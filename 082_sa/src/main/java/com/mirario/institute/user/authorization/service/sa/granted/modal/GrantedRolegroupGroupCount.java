/*
 * Holds a role group id together with a count of groups, with a getter and setter for each and a
 * toString that prints both.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

public class GrantedRolegroupGroupCount extends ABaseModal {

	private static final long serialVersionUID = 429336828477731830L;
	
	@Override
	public String toString() {
		return "GrantedRolegroupGroupCount(rolegroupId=" + getRolegroupId() + ", groupCount=" + getGroupCount() + ")";
	}
	
	public GrantedRolegroupGroupCount() {}
	
	/**
	 * The id comes first and the count second. Because the count is a primitive long, a null Long
	 * argument would fail on unboxing.
	 */
	public GrantedRolegroupGroupCount(String rolegroupId, long groupCount) {
		this.rolegroupId = rolegroupId;
		this.groupCount = groupCount;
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

	private long groupCount;

}
