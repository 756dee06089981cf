package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceSecAccount extends ABaseModal {

	private static final long serialVersionUID = 806761558306078932L;

	/**
	 * 账号 that signs in to the service with a second factor.
	 */
	private String accountName;

	/**
	 * The account of one entry of a service's comma-separated secAccounts.
	 */
	public static ServiceSecAccount parseSecAccount(String secAccount) {
		ServiceSecAccount serviceSecAccount = new ServiceSecAccount();
		serviceSecAccount.setAccountName(secAccount);
		return serviceSecAccount;
	}

	/**
	 * The entry of this account in a service's secAccounts.
	 */
	public String toSecAccount() {
		return accountName;
	}
}
