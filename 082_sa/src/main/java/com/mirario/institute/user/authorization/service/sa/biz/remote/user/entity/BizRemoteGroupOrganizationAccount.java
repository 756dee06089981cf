/*
 * Holds one group, one organization and one account together as a single record. Each field has a
 * plain getter and setter with no checks, so any of them stays null until it is set.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity;

public class BizRemoteGroupOrganizationAccount {

	private BizRemoteGroup group;
	private BizRemoteOrganization organization;
	private BizRemoteAccount account;

	public BizRemoteGroup getGroup() {
		return group;
	}
	
	public void setGroup(BizRemoteGroup group) {
		this.group = group;
	}
	
	public BizRemoteOrganization getOrganization() {
		return organization;
	}
	
	public void setOrganization(BizRemoteOrganization organization) {
		this.organization = organization;
	}
	
	public BizRemoteAccount getAccount() {
		return account;
	}

	public void setAccount(BizRemoteAccount account) {
		this.account = account;
	}

}
