/*
 * Turns a WpsKimxzH5Credential into a CAS authentication result. The credential must already carry
 * an Account set by the web flow, and no secret or code is verified here. The handler accepts only
 * that credential type. It checks the account's activation, enabled, expiry and lock flags in that
 * order, then builds a principal keyed by the username with the account as its one attribute.
 * Security exceptions are logged and rethrown unchanged; any other exception is logged and
 * rethrown as AccountNotFoundException, so this method fails only with GeneralSecurityException
 * subclasses.
 */
package com.mirario.institute.cas.site.h5.wpskimxz.authentication;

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

public class WpsKimxzH5AuthenticationHandler extends AbstractAuthenticationHandler {

  private static final Logger log = LoggerFactory.getLogger(WpsKimxzH5AuthenticationHandler.class);

  @Autowired
  private LockValidator lockValidator;

  /**
   * The config class passes order 1 here, which sets this handler's place among other CAS
   * handlers.
   */
  public WpsKimxzH5AuthenticationHandler(String name, ServicesManager servicesManager,
      PrincipalFactory principalFactory, Integer order) {
    super(name, servicesManager, principalFactory, order);
  }

  @Override
  public boolean supports(Credential credential) {
    // isInstance also accepts subclasses and returns false for a null credential, so null is never
    // supported.
    if (WpsKimxzH5Credential.class.isInstance(credential)) {
      return true;
    }
    return false;
  }

  @Override
  public AuthenticationHandlerExecutionResult authenticate(Credential credential)
      throws GeneralSecurityException, PreventedException {

    // The cast sits before the try block, so a credential of another type throws
    // ClassCastException without the logging and wrapping below.
    WpsKimxzH5Credential wpsKimxzH5Credential = (WpsKimxzH5Credential) credential;
    log.debug("wpsKimxzH5Credential is [{}]", wpsKimxzH5Credential.getId());

    String agentType = wpsKimxzH5Credential.getAgentType();
    String agentId = wpsKimxzH5Credential.getAgentId();
    String code = wpsKimxzH5Credential.getCode();
    // The code is only copied into the transformed credential; the account is whatever the caller
    // set through setAccount.
    Account account = wpsKimxzH5Credential.getAccount();

    Map<String, Object> attributes = new LinkedHashMap<>();

    try {
      wpsKimxzH5Credential.setAccount(account);
      // This AccountNotFoundException is a GeneralSecurityException, so the first catch rethrows
      // it as is.
      if (account == null) {
        throw new AccountNotFoundException("Account not found");
      }

      // 标识为企业号用户登录
      account.setLoginType("WorkWeixinH5");

      // The first failing check decides the exception, e.g. an inactive and disabled account fails
      // as not activated.
      if (!account.getActivation()) {
        throw new AccountNonActivatedException("Account not activated");
      }
      if (!account.getEnabled()) {
        throw new AccountDisabledException("Account has been disabled");
      }
      if (!account.getAccountNonExpired()) {
        throw new AccountExpiredException("Account has expired");
      }
      // A false non-locked flag alone does not block login; only a true answer from LockValidator
      // for the username throws.
      if (!account.getAccountNonLocked()) {
        // 检测下账号是否锁定
        boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
        if (isAccountLock) {
          throw new AccountLockedException("Account has locked");
        }

      }

      String username = account.getUsername();
      // The principal id is the username itself.
      String uniqueId = username;

      attributes.put("account", account);
      // The result's credential metadata is built from this new credential, not from the incoming
      // one.
      CasServerAccountCredential transformedCredential = new CasServerAccountCredential(
          agentType, agentId, username, code, false, account, null);

      // An empty warning list is passed, so a successful result never carries warnings.
      return new DefaultAuthenticationHandlerExecutionResult(this,
          new BasicCredentialMetaData(transformedCredential),
          this.principalFactory.createPrincipal(uniqueId, attributes), new ArrayList<>(0));
    } catch (final GeneralSecurityException e) {
      log.error(e.getMessage(), e);
      throw e;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      throw new AccountNotFoundException(e.getMessage());
    }

  }
}
