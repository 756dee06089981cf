/*
 * Request for counting roles per account. It carries the operating account, the accounts to count
 * for and three flags, with no validation or defaults.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

public class StatManGrantedAccountRoleCountRequest implements IApiRequest {

	private static final long serialVersionUID = -4488738562662190375L;

	private String operateAccount;
	
	/**
	 * Account ids to count for. The list is kept by reference and may be null or empty.
	 */
	private List<String> accountIds;
	
	/**
	 * Wrapper Booleans, so each of the three flags can be null as well as true or false. Callers
	 * must handle all three states.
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
