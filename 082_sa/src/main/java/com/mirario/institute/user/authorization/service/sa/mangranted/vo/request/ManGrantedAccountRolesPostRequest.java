/*
 * Request body for granting roles. It carries the granted-account entities, the account-role
 * entities and one expiry date, all through plain getters and setters with no validation. Lists
 * are stored by reference exactly as given, so null or empty lists reach the service unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.request;

import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccount;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.Date;
import java.util.List;

public class ManGrantedAccountRolesPostRequest implements IApiCreateRequest {

	private static final long serialVersionUID = -7356889566460646446L;

	/**
	 * A single expiry date shared by the whole request, not set per account or per role. Null is
	 * accepted.
	 */
	private Date grantExpiredDate;
	
	private List<ManGrantedAccount> accounts;
	
	/**
	 * Role entries to grant, kept separately from the accounts list. Nothing here ties a role
	 * entry to a particular account.
	 */
	private List<ManGrantedAccountRole> manGrantedAccountRoles;
	
	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public List<ManGrantedAccount> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<ManGrantedAccount> accounts) {
		this.accounts = accounts;
	}

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

	

}
