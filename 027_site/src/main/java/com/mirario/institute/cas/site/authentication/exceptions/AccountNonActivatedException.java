/*
 * Login failure raised when an account exists but has not been activated. As a JAAS
 * AccountException it is a GeneralSecurityException, so the authentication handler rethrows it
 * unchanged.
 */
package com.mirario.institute.cas.site.authentication.exceptions;

import javax.security.auth.login.AccountException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AuthenticationException that indicates an account is not activated.
 *
 */
public class AccountNonActivatedException extends AccountException {
	private static final Logger log = LoggerFactory.getLogger(AccountNonActivatedException.class);
	
	private static final long serialVersionUID = -8023777462982261374L;
	
	/**
	 * The handler passes the AuthnFailReason name as the message.
	 */
	public AccountNonActivatedException(final String msg) {
		super(msg);
	}

	public AccountNonActivatedException() {
		super();
	}
	
}
