package com.mirario.institute.cas.site.authx.log.enums;

/**
 * Why an authentication failed; its name is the message of the exception that reports it.
 */
public enum AuthnFailReason {

	ACCOUNT_NOT_FOUND,
	ACCOUNT_NON_ACTIVATED,
	ACCOUNT_DISABLED,
	ACCOUNT_EXPIRED,
	ACCOUNT_LOCKED,
	ACCOUNT_PASSWORD_EXPIRED,
	ACCOUNT_PASSWORD_NOT_MATCH,
	LOGIN_FAILED

}
