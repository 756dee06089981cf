/*
 * Request for counting role groups per account. It has the same fields as the role-count request:
 * the operating account, the account ids and three flags, all stored without checks.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class StatManGrantedAccountRolegroupCountRequest implements IApiRequest {

	private static final long serialVersionUID = -1031191715162415228L;
	
	private String operateAccount;
	
	/**
	 * Account ids to count role groups for. The list is kept by reference and may be null or
	 * empty.
	 */
	private List<String> accountIds;
	
	/**
	 * Each flag is a Boolean object, so null is a possible third value beside true and false.
	 */
	private Boolean canGrant;
	
	private Boolean canDataGrant;
	
	private Boolean canManGrant;

	public String getOperateAccount() {
		return operateAccount;
	}

	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}

	public List<String> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<String> accountIds) {
		this.accountIds = accountIds;
	}

	public Boolean getCanGrant() {
		return canGrant;
	}

	public void setCanGrant(Boolean canGrant) {
		this.canGrant = canGrant;
	}

	public Boolean getCanDataGrant() {
		return canDataGrant;
	}

	public void setCanDataGrant(Boolean canDataGrant) {
		this.canDataGrant = canDataGrant;
	}

	public Boolean getCanManGrant() {
		return canManGrant;
	}

	public void setCanManGrant(Boolean canManGrant) {
		this.canManGrant = canManGrant;
	}

	

}
