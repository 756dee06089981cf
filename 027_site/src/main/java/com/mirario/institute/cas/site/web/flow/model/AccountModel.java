/*
 * Wraps an Account for the account picker and orders the entries. Accounts whose isNormal is true
 * sort before the others, and ties go by user name, where String.valueOf lets a null name compare
 * as the text "null" instead of throwing.
 */
package com.mirario.institute.cas.site.web.flow.model;

import java.io.Serializable;

import com.mirario.institute.cas.site.account.Account;

import lombok.Getter;
import lombok.ToString;

/**
 * One account on the account picker: usable accounts first, then by account name.
 */
@Getter
@ToString
public class AccountModel implements Comparable<AccountModel>, Serializable {

	private static final long serialVersionUID = 3560311582440434826L;

	private final Account account;

	public AccountModel(Account account) {
		this.account = account;
	}

	public String getUsername() {
		return account.getUsername();
	}

	@Override
	public int compareTo(AccountModel other) {
		if (account.isNormal() != other.account.isNormal()) {
			return account.isNormal() ? -1 : 1;
		}
		return String.valueOf(account.getUsername()).compareTo(String.valueOf(other.account.getUsername()));
	}

}
