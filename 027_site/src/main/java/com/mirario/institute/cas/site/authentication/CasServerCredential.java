/*
 * Marks a CAS credential that also carries the resolved Account for the user being authenticated.
 */
package com.mirario.institute.cas.site.authentication;

import com.mirario.institute.cas.site.account.Account;

import org.apereo.cas.authentication.Credential;

public interface CasServerCredential extends Credential {

	/**
	 * 账号
	 */
    Account getAccount();

}
