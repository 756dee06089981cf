/*
 * Authenticates a user who arrives with a service ticket issued by another CAS server. The ticket
 * and service URL from the credential are checked through the injected TicketValidator, and the
 * returned principal name is looked up as a local account. The account must then pass activation,
 * enabled, expiry and lock checks in that order. On success the handler returns a principal named
 * after the account with the account object as its only attribute. A ticket that fails validation,
 * an unknown user, or any unexpected error all surface as AccountNotFoundException, while the
 * specific account-state exceptions propagate with their own reason names.
 */
package com.mirario.institute.cas.site.casclient.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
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
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.jasig.cas.client.validation.TicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CasClientAuthenticationHandler extends AbstractAuthenticationHandler {

    private static final Logger log = LoggerFactory.getLogger(CasClientAuthenticationHandler.class);
    
    /**
     * Validates tickets against the remote CAS server; it is supplied through the constructor and
     * used once per authenticate call.
     */
    private final TicketValidator ticketValidator;

    @Autowired
    private LockValidator lockValidator;

    @Autowired
    private AccountService accountService;
    
    public CasClientAuthenticationHandler(String name, ServicesManager servicesManager, 
            PrincipalFactory principalFactory, Integer order, 
            final TicketValidator validator) {
        super(name, servicesManager, principalFactory, order);
        this.ticketValidator = validator;
    }

    /**
     * Only CasClientCredential instances are accepted, so the cast at the start of authenticate
     * cannot fail for credentials routed through this check.
     */
    @Override
    public boolean supports(Credential credential) {
        if (CasClientCredential.class.isInstance(credential)) {
            return true;
        }
        
        return false;
    }

    @Override
    public AuthenticationHandlerExecutionResult authenticate(Credential credential)
            throws GeneralSecurityException, PreventedException {
        CasClientCredential casClientCredential = (CasClientCredential)credential;
        
        log.debug("casClientCredential is [{}]", casClientCredential.getId());
        
        // For this credential type the identifier is the service ticket itself, and the same
        // service URL it was issued for must be presented during validation.
        final String ticket = casClientCredential.getId();
        final String serviceUrl = casClientCredential.getServiceUrl();
        String username = null;
        try {
            final Assertion assertion = this.ticketValidator.validate(ticket, serviceUrl);
            final Map<String, Object> attributes = new LinkedHashMap<>(assertion.getAttributes());
            attributes.putAll(assertion.getPrincipal().getAttributes());

            username = assertion.getPrincipal().getName();
            
        } catch (final TicketValidationException e) {    
            e.printStackTrace();
        }
        
        // Username stays null only when validation threw, so a rejected ticket is reported as an
        // unknown account.
        if (username == null) {
            throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
        }
        
        final Map<String, Object> attributes = new LinkedHashMap<>();

        try {
            Account account = accountService.loadAccountByUsername(username);

            if(account == null) {
                throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
            }

            // The account is attached to the credential before the status checks, so the
            // credential carries it even when one of the checks below throws.
            account.setLoginType("CasClient");
            casClientCredential.setAccount(account);

            if (!account.getActivation()) {
                throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
            }
                
            if (!account.getEnabled()) {
                throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
            }
            
            if (!account.getAccountNonExpired()) {
                throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
            }
            
            // A false non-locked flag alone does not block login; the lock validator must also
            // report a current lock for that username.
            if(!account.getAccountNonLocked()) {
                final boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
                if (isAccountLock) {
                    throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
                }
            }
            
            //设置cas属性
            attributes.put("account", account);
            
            CasServerAccountCredential transformedCredential = 
                    new CasServerAccountCredential(username, ticket, false, account, null);
            
            // The principal id comes from the stored account's username, and the result carries no
            // warnings.
            return new DefaultAuthenticationHandlerExecutionResult(this, 
                    new BasicCredentialMetaData(transformedCredential), 
                    this.principalFactory.createPrincipal(account.getUsername(), attributes), new ArrayList<>(0));
        } catch(GeneralSecurityException e) {
            log.error(e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
        }
    }

}
