/*
 * CAS authentication handler for QR code logins that decides only on the Account already attached
 * to a QrCodeCredential; it never compares the QR code value itself. It marks the account with
 * login type QrCode, then checks activation, enabled state, expiry and lock state in that order.
 * The first failing check throws a login exception whose message is an AuthnFailReason name. On
 * success it builds a principal from the username with the account as an attribute, and records a
 * CasServerAccountCredential as the credential metadata.
 */
package com.mirario.institute.cas.site.qr.code.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
import com.mirario.institute.cas.site.authx.log.enums.AuthnFailReason;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.AccountNotFoundException;

import org.apereo.cas.authentication.AbstractAuthenticationHandler;
import org.apereo.cas.authentication.AuthenticationHandlerExecutionResult;
import org.apereo.cas.authentication.BasicCredentialMetaData;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.DefaultAuthenticationHandlerExecutionResult;
import org.apereo.cas.authentication.PreventedException;
import org.apereo.cas.authentication.exceptions.AccountDisabledException;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class QrCodeAuthenticationHandler extends AbstractAuthenticationHandler {

	private static final Logger log = LoggerFactory.getLogger(QrCodeAuthenticationHandler.class);

	/**
	 * Field-injected, so it stays null until the container wires it; it is consulted only for
	 * accounts whose non-locked flag is false.
	 */
	@Autowired
	private LockValidator lockValidator;
	
	public QrCodeAuthenticationHandler(final String name, final ServicesManager servicesManager,
			final PrincipalFactory principalFactory, final Integer order) {
		super(name, servicesManager, principalFactory, order);
	}

	@Override
	public boolean supports(Credential credential) {
		// Matches QrCodeCredential and its subclasses; a null credential gives false.
		if (QrCodeCredential.class.isInstance(credential)) {
			return true;
		}
		return false;
	}

	@Override
	public AuthenticationHandlerExecutionResult authenticate(Credential credential)
			throws GeneralSecurityException, PreventedException {

		// The cast relies on CAS calling supports first; it sits outside the try, so another
		// credential type would raise ClassCastException unconverted.
		QrCodeCredential qrCodeCredential = (QrCodeCredential) credential;
		log.debug("qrCodeCredential is [{}]", qrCodeCredential.getId());

		Account account = qrCodeCredential.getAccount();
		Map<String, Object> attributes = new LinkedHashMap<>();
		try {
			// The account must be set on the credential before authenticate runs; a missing one
			// maps to ACCOUNT_NOT_FOUND.
			if (null == account) {
				throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
			}
			account.setLoginType("QrCode");
			qrCodeCredential.setAccount(account);

			// Each cast unboxes the flag, so a null flag throws NullPointerException, and the
			// generic catch below turns that into ACCOUNT_NOT_FOUND.
			if (!(boolean) account.getActivation()) {
				throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
			}

			if (!(boolean) account.getEnabled()) {
				throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
			}

			if (!(boolean) account.getAccountNonExpired()) {
				throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
			}

			// A false flag alone does not reject the login: it fails only if lockValidator also
			// reports the username as locked, otherwise authentication continues.
			if (!(boolean) account.getAccountNonLocked()) {
				boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());

				if (isAccountLock) {
					throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
				}
			}
			
			String username = account.getUsername();
			attributes.put("account", account);
			// The metadata records an account credential built from the username and the QR code
			// value, not the QR credential itself.
			CasServerAccountCredential transformedCredential = new CasServerAccountCredential(username, qrCodeCredential.getQrCode(), false, account, null);
            // The principal carries the account under the attribute key account; the empty list
            // means the result has no warnings.
            return new DefaultAuthenticationHandlerExecutionResult(this, new BasicCredentialMetaData(transformedCredential),
                    this.principalFactory.createPrincipal(account.getUsername(), attributes),
            		new ArrayList<>(0));

		} catch (GeneralSecurityException e) {
			// Login exceptions thrown above already carry a fail reason name, so they are rethrown
			// unchanged.
			log.error(e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			// Any other error, such as a null flag, is reported to CAS as ACCOUNT_NOT_FOUND, and
			// its real cause appears only in the log.
			log.error(e.getMessage(), e);
			throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
		}
	}

}
