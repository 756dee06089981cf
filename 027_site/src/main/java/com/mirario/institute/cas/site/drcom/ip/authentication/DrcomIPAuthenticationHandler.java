/*
 * Authenticates a DrcomIPCredential from an Account already attached to it, with no password
 * check. authenticate runs the status checks in a fixed order: existence, activation, enabled, not
 * expired, then lock. On success it builds a principal named by the username that carries the
 * account as an attribute. A locked flag on the account does not reject by itself, because the
 * injected LockValidator decides. Security exceptions pass through unchanged, and any other
 * failure is logged and rethrown as AccountNotFoundException.
 */
package com.mirario.institute.cas.site.drcom.ip.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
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

public class DrcomIPAuthenticationHandler extends AbstractAuthenticationHandler {
    private static final Logger log = LoggerFactory.getLogger(DrcomIPAuthenticationHandler.class);

    @Autowired
    private LockValidator lockValidator;

    public DrcomIPAuthenticationHandler(
            String name,
            ServicesManager servicesManager,
            PrincipalFactory principalFactory,
            Integer order
    ) {
        super(name, servicesManager, principalFactory, order);
    }

    @Override
    public boolean supports(Credential credential) {
        // Accepts DrcomIPCredential and its subclasses only; isInstance returns false for null, so
        // a null credential is not supported.
        if(DrcomIPCredential.class.isInstance(credential)) {
            return true;
        }
        return false;
    }

    @Override
    public AuthenticationHandlerExecutionResult authenticate(Credential credential)
            throws GeneralSecurityException, PreventedException {

        // The cast depends on supports having filtered the credential; it sits outside the try
        // block, so a ClassCastException here is not turned into AccountNotFoundException.
        DrcomIPCredential drcomIPCredential = (DrcomIPCredential) credential;

        log.debug("drcomIPCredential is [{}]", drcomIPCredential.getId());

        String drcomIP = drcomIPCredential.getDrcomIP();

        Account account = drcomIPCredential.getAccount();

        Map<String, Object> attributes = new LinkedHashMap<>();

        try {

            drcomIPCredential.setAccount(account);

            // account不存在
            if (account == null) {
                throw new AccountNotFoundException("Account not found");
            }

            // The login type is written onto the shared Account object before the status checks,
            // so anyone holding that Account sees the change even when a later check rejects it.
            account.setLoginType("DingtalkH5");

            if (!account.getActivation()) {
                throw new AccountNonActivatedException("Account not activated");
            }

            if (!account.getEnabled()) {
                // account被禁用
                throw new AccountDisabledException("Account has been disabled");
            }

            if (!account.getAccountNonExpired()) {
                // account已过期
                throw new AccountExpiredException("Account has expired");
            }

            // For an account flagged as locked, the LockValidator is asked by username; if it
            // reports no active lock, authentication goes on as if unlocked.
            if (!account.getAccountNonLocked()) {
                boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());

                if(isAccountLock) {
                    // account被锁定
                    throw new AccountLockedException("Account has locked");
                }

            }

            String username = account.getUsername();

            attributes.put("account", account);

            // The result records a new CasServerAccountCredential that pairs the username with the
            // Drcom IP and the account, instead of the incoming credential.
            CasServerAccountCredential transformedCredential = new CasServerAccountCredential(username, drcomIP, false, account,null);

            // The principal comes from the handler's principal factory with the attribute map
            // holding the account; the warnings list is passed empty.
            return new DefaultAuthenticationHandlerExecutionResult(this, new BasicCredentialMetaData(transformedCredential), principalFactory.createPrincipal(username, attributes), new ArrayList<>(0));

        } catch(GeneralSecurityException e) {
            log.error(e.getMessage(), e);
            throw e;
        } catch(Exception e) {
            log.error(e.getMessage(), e);
            throw new AccountNotFoundException(e.getMessage());
        }

    }

}
