/*
 * Authenticates username and password logins for CAS. doAuthentication turns each
 * username/password credential into a CasServerAccountCredential that carries the Account loaded
 * by username. It then hands that credential to authenticateUsernamePasswordInternal. That method
 * checks the account's state in a fixed order, verifies the password with the custom encoder or
 * the inherited check, and builds a principal that carries the Account. Each failure it raises is
 * a GeneralSecurityException whose message is an AuthnFailReason name.
 */
package com.mirario.institute.cas.site.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
import com.mirario.institute.cas.site.authx.log.enums.AuthnFailReason;
import com.mirario.institute.cas.site.lock.service.LockValidator;
import com.mirario.institute.cas.site.passwordencoder.CasPasswordEncoder;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.AccountNotFoundException;
import javax.security.auth.login.FailedLoginException;

import org.apereo.cas.authentication.AuthenticationHandlerExecutionResult;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.PreventedException;
import org.apereo.cas.authentication.RememberMeUsernamePasswordCredential;
import org.apereo.cas.authentication.UsernamePasswordCredential;
import org.apereo.cas.authentication.exceptions.AccountDisabledException;
import org.apereo.cas.authentication.exceptions.AccountPasswordMustChangeException;
import org.apereo.cas.authentication.handler.support.AbstractUsernamePasswordAuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CasServerAuthenticationHandler
		extends AbstractUsernamePasswordAuthenticationHandler {
	
	private static final Logger log = LoggerFactory.getLogger(CasServerAuthenticationHandler.class);
	
	/**
	 * Consulted only when the account's own lock flag is set, to confirm that the lock still
	 * holds.
	 */
	@Autowired
	private LockValidator lockValidator;
	
	@Autowired
	private AccountService accountService;
	
	/**
	 * Tried first in the password check; the inherited matches method is the fallback.
	 */
	@Autowired
	private CasPasswordEncoder casPasswordEncoder;
	
    public CasServerAuthenticationHandler(
    		final String name,
    		final ServicesManager servicesManager,
    		final PrincipalFactory principalFactory,
            final Integer order
    ) {
        super(name, servicesManager, principalFactory, order);
    }

	/**
	 * Branches go from most to least specific type. A remember-me credential is also a
	 * UsernamePasswordCredential, so it must be caught before the plain branch or its flag would
	 * be lost. Any other credential type falls through to the base class.
	 */
	@Override
	protected AuthenticationHandlerExecutionResult doAuthentication(Credential credential)
			throws GeneralSecurityException, PreventedException {

		UsernamePasswordCredential originalUserPass = (UsernamePasswordCredential) credential;

		// A CasServerAccountCredential already holds its Account, so it is passed on without a
		// lookup.
		if (CasServerAccountCredential.class.isInstance(credential)) {
			// CasServerAccountCredential
			CasServerAccountCredential casServerAccountCredential = (CasServerAccountCredential) credential;
			// authenticate Username/Password
			return authenticateUsernamePasswordInternal(casServerAccountCredential, originalUserPass.getPassword());

		} else if (RememberMeUsernamePasswordCredential.class.isInstance(credential)) {
			// RememberMe
			RememberMeUsernamePasswordCredential rememberMeUsernamePasswordCredential = (RememberMeUsernamePasswordCredential) credential;
			boolean isRememberMe = rememberMeUsernamePasswordCredential.isRememberMe();
			String username = originalUserPass.getUsername();
			// If no account comes back (null), the internal method rejects it later as
			// ACCOUNT_NOT_FOUND rather than here.
			Account account = accountService.loadAccountByUsername(username);
			CasServerAccountCredential casServerAccountCredential = new CasServerAccountCredential(
					username,
					originalUserPass.getPassword(), 
					isRememberMe,
					account,
					null
			);
			// authenticate Username/Password
			return authenticateUsernamePasswordInternal(casServerAccountCredential, originalUserPass.getPassword());

		} else if (UsernamePasswordCredential.class.isInstance(credential)) {
			String username = originalUserPass.getUsername();
			Account account = accountService.loadAccountByUsername(username);
			// Same as the remember-me branch, with the remember-me flag fixed to false.
			CasServerAccountCredential casServerAccountCredential = new CasServerAccountCredential(
					username,
					originalUserPass.getPassword(),
					false,
					account,
					null
			);
			// authenticate Username/Password
			return authenticateUsernamePasswordInternal(casServerAccountCredential, originalUserPass.getPassword());
		}

		return super.doAuthentication(credential);
	}

	/**
	 * Checks run in this order, and the first to fail decides the reason: not found, not
	 * activated, disabled, expired, locked, password expired, then wrong password. So a disabled
	 * account is reported as disabled even when its password is also wrong. Exceptions that are
	 * not a GeneralSecurityException are logged and turned into ACCOUNT_NOT_FOUND, so callers only
	 * see security exceptions from this method.
	 */
	protected AuthenticationHandlerExecutionResult authenticateUsernamePasswordInternal(
			final UsernamePasswordCredential transformedCredential, final String originalPassword)
			throws GeneralSecurityException, PreventedException {
		// 记录参数
		final Map<String, Object> attributes = new LinkedHashMap<>();
		String username = transformedCredential.getUsername();
		
		try {
			// 请求认证的账号
			Account account = null;
			// Credentials built by doAuthentication already carry the Account, so only other
			// credential types trigger a load here.
			if (transformedCredential instanceof CasServerAccountCredential) {
				// 凭证中已带账号
				CasServerAccountCredential casServerAccountCredential = (CasServerAccountCredential) transformedCredential;
				account = casServerAccountCredential.getAccount();
			} else {
				// 账号加载
				account = accountService.loadAccountByUsername(username);
			}

			// -------------------------------------------------------------------
			// 账号状态校验
			// -------------------------------------------------------------------
			// 1 账号是否存在
			if (account == null) {
				throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
			}
			// 2 账号是否激活
			if (!account.getActivation()) {
				throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
			}
			// 3 账号是否可用
			if (!account.getEnabled()) {
				throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
			}
			// 4 账号是否过期
			if (!account.getAccountNonExpired()) {
				throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
			}
			// 5 账号是否锁定
			if (!account.getAccountNonLocked()) {
				// 双重验证锁定状态
				boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
				// The account's flag alone does not block login; the lock validator must confirm
				// it. A flagged account that the validator reports as unlocked goes on to the
				// remaining checks.
				if (isAccountLock)
					throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
			}
			// 6 账号密码是否过期
			if (!account.getCredentialsNonExpired()) {
				throw new AccountPasswordMustChangeException(AuthnFailReason.ACCOUNT_PASSWORD_EXPIRED.name());
			}
			
			// --------------
			// 密码校验
			// --------------
			if ((!casPasswordEncoder.matches(originalPassword, account)) && 
				(!matches(originalPassword, account.getPassword()) ) ) {
				// Rejects only when both the custom encoder and the inherited matches check turn
				// down the supplied password; if either one accepts it, login goes through.
				throw new FailedLoginException(AuthnFailReason.ACCOUNT_PASSWORD_NOT_MATCH.name());
			}

			// --------------
			// 用户信息
			// --------------
			// account对象，整个生命周期中传递。
			attributes.put("account", account);
            // The Account stored under the "account" key lets a principal factory such as
            // CasServerGlobalPrincipalFactory expand it into attributes; no warnings are attached.
            return createHandlerResult(
            		transformedCredential, 
            		this.principalFactory.createPrincipal(account.getUsername(), attributes),
            		new ArrayList<>(0)
            );

		} catch (GeneralSecurityException e) {
			log.error(e.getMessage(),e);
			// Security exceptions, including the ones thrown above, keep their type and their
			// AuthnFailReason message.
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			// Any other failure, such as an error from the account service lookup, is reported as
			// ACCOUNT_NOT_FOUND.
			throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
		}
	}
	
}
