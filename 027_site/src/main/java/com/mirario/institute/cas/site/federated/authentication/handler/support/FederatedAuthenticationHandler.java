/*
 * Authenticates federated logins in CAS for credentials that already carry a resolved Account, and
 * verifies no password or token itself. It first checks that the credential names a configured
 * client and carries an account, then runs the account status checks in a fixed order and builds a
 * principal from the username. Each failure uses an AuthnFailReason name as its exception message.
 * Security exceptions are logged and rethrown unchanged, and any other exception is logged and
 * wrapped in PreventedException.
 */
package com.mirario.institute.cas.site.federated.authentication.handler.support;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
import com.mirario.institute.cas.site.authx.log.enums.AuthnFailReason;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory;
import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.AccountNotFoundException;
import javax.security.auth.login.FailedLoginException;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.AuthenticationHandlerExecutionResult;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.PreventedException;
import org.apereo.cas.authentication.exceptions.AccountDisabledException;
import org.apereo.cas.authentication.handler.support.AbstractPreAndPostProcessingAuthenticationHandler;
import org.apereo.cas.authentication.principal.Principal;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class FederatedAuthenticationHandler extends AbstractPreAndPostProcessingAuthenticationHandler {

    private static final Logger log = LoggerFactory.getLogger(FederatedAuthenticationHandler.class);

    /**
     * Spring injects this on the field, not through the constructor, and it is consulted only when
     * an account's non-locked flag is false.
     */
    @Autowired
    private LockValidator lockValidator;

    /**
     * Configured federated clients keyed by federated name, looked up with the name the credential
     * carries.
     */
    protected final Map<String, FederatedClientFactory.FederatedClient> clients;

    public FederatedAuthenticationHandler(String name, ServicesManager servicesManager, PrincipalFactory principalFactory, Map<String, FederatedClientFactory.FederatedClient> clients) {
        super(name, servicesManager, principalFactory, null);
        this.clients = clients;
    }

    @Override
    public boolean supports(Credential credential) {
        // Subclasses of FederatedClientCredential also match, because isAssignableFrom tests the
        // runtime class; a null credential yields false.
        return credential != null && FederatedClientCredential.class.isAssignableFrom(credential.getClass());
    }

    @Override
    protected AuthenticationHandlerExecutionResult doAuthentication(Credential credential) throws GeneralSecurityException, PreventedException {
        try {
            FederatedClientCredential clientCredentials = (FederatedClientCredential) credential;
            log.debug("Located federation credentials as [{}]", clientCredentials);

            FederatedClientFactory.FederatedClient client = clients.get(clientCredentials.getFederatedName());
            log.debug("Federated client is: [{}]", client);
            // An unknown federated name throws IllegalArgumentException, which is not a
            // GeneralSecurityException, so the catch below turns it into a PreventedException
            // rather than a login failure.
            if (client == null) {
                throw new IllegalArgumentException(AuthnFailReason.LOGIN_FAILED.name());
            }

            Account account = clientCredentials.getAccount();
            log.debug("Final account is: [{}]", account);

            if (account == null){
                throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
            }
            //set loginType
            account.setLoginType("Federated");

            // Checks run as activation, enabled, expiry, lock, and the first failure decides the
            // reason: an account both disabled and expired reports ACCOUNT_DISABLED.
            if (account.getActivation() == false) {
                throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
            }

            if (account.getEnabled() == false) {
                throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
            }
            if (account.getAccountNonExpired() == false) {
                throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
            }
            // A false non-locked flag alone does not block login: the account fails with
            // ACCOUNT_LOCKED only if the lock validator also reports that username as locked, and
            // otherwise passes.
            if (account.getAccountNonLocked() == false) {
                boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
                if (isAccountLock) {
                    throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
                }
            }

            return createResult(clientCredentials, account, client);
        } catch (GeneralSecurityException e) {
            log.error(e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new PreventedException(e);
        }
    }

    /**
     * Repeats the null account check for calls that reach this protected method without going
     * through doAuthentication, such as from a subclass.
     */
    protected AuthenticationHandlerExecutionResult createResult(final FederatedClientCredential credentials, final Account account, final FederatedClientFactory.FederatedClient client) throws GeneralSecurityException {
        if (account == null) {
            throw new FailedLoginException("Authentication did not produce a user account for: " + credentials);
        }
        final Map<String, Object> attributes = new LinkedHashMap<>();
        final String id = account.getUsername();
        // A null, empty or whitespace-only username fails here instead of producing a principal
        // with a blank id.
        if (StringUtils.isBlank(id)) {
            throw new FailedLoginException("No identifier found for this user account: " + account);
        }
        // The whole Account object is the principal's only attribute, stored under the key
        // account; the empty list passed below means success carries no warnings.
        attributes.put("account", account);
        final Principal principal = this.principalFactory.createPrincipal(account.getUsername(), attributes);
        log.debug("Constructed authenticated principal [{}] based on user account [{}]", principal, account);
        return createHandlerResult(credentials, principal, new ArrayList<>(0));
    }

}
