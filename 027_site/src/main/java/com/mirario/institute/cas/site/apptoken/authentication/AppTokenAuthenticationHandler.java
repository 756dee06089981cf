/*
 * Authenticates an AppTokenCredential by checking its JWT against an RSA public key and then
 * loading the account named in the token's subject. getClaimsFromToken downloads the key from a
 * configured URL on first use, caches it in a field, and drops it when a token fails to verify, so
 * the next call fetches it again. If the account passes the activation, enabled, expiry and lock
 * checks, authenticate builds a CasServerAccountCredential and a principal that carries the
 * account as an attribute. Most failures reach the caller as ACCOUNT_NOT_FOUND.
 */
package com.mirario.institute.cas.site.apptoken.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
import com.mirario.institute.cas.site.authx.log.enums.AuthnFailReason;
import com.mirario.institute.cas.site.common.util.CertUtil;
import com.mirario.institute.cas.site.common.util.HttpUtil;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.AccountNotFoundException;

import org.apache.http.HttpResponse;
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
import org.springframework.beans.factory.annotation.Value;

public class AppTokenAuthenticationHandler extends AbstractAuthenticationHandler {

	private static final Logger log = LoggerFactory.getLogger(AppTokenAuthenticationHandler.class);
	
	@Autowired
	private LockValidator lockValidator;
	
	@Autowired
	private AccountService accountService;
	
	/**
	 * The property superapp.token.signing.key.url, with a local default, points to the PEM text of
	 * the signing key.
	 */
	@Value("${superapp.token.signing.key.url:http://localhost:8080/auth-server/jwt/publicKey}")
	private String signingKeyUrl;
	
	/**
	 * Cached signing key; it is null until the first fetch succeeds and becomes null again after
	 * any token fails to parse.
	 */
	private RSAPublicKey casRSAPublicKey;

	public AppTokenAuthenticationHandler(String name, ServicesManager servicesManager, PrincipalFactory principalFactory,
			Integer order) {
		super(name, servicesManager, principalFactory, order);
	}

	@Override
	public boolean supports(Credential credential) {
		if (AppTokenCredential.class.isInstance(credential)) {
			return true;
		}
		return false;
	}

	@Override
	public AuthenticationHandlerExecutionResult authenticate(Credential credential)
			throws GeneralSecurityException, PreventedException {
		// The cast relies on CAS calling authenticate only for credentials that supports accepted.
		AppTokenCredential appTokenCredential = (AppTokenCredential)credential;
		log.debug("appTokenCredential is [{}]", appTokenCredential.getId());
		String agentType = appTokenCredential.getAgentType();
		String agentId = appTokenCredential.getAgentId();
		String token = appTokenCredential.getId();

		String username;
		// getClaimsFromToken returns null for a bad signature, a malformed token or a missing key,
		// so claims.getSubject() throws and the catch reports ACCOUNT_NOT_FOUND, the same as for
		// an unknown user.
		try {
			// the token's subject is the username
			Claims claims = getClaimsFromToken(token);
			username = claims.getSubject();
		} catch (Exception e) {
			throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
		}

		// A validly signed token with no subject is rejected the same way.
		if (username == null) {
			throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
		}

		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		try {
			Account account = accountService.loadAccountByUsername(username);
			if (account == null) {
				throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
			}

			// Set loginType and attach the account to the credential
			account.setLoginType("AppToken");
			// The account is attached to the credential before the status checks, so it stays on
			// the credential even when a check below rejects the login.
			appTokenCredential.setAccount(account);

			// Checks run in this order: activation, enabled, expiry, lock. An account that is both
			// disabled and expired therefore reports ACCOUNT_DISABLED.
			if (!account.getActivation()) {
				throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
			}
			if (!account.getEnabled()) {
				throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
			}
			if (!account.getAccountNonExpired()) {
				throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
			}
			// A locked flag alone does not reject the login; it fails only if LockValidator still
			// reports the username as locked.
			if (!account.getAccountNonLocked()) {
				boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
				if (isAccountLock) {
					throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
				}
			}

			attributes.put("account", account);

			CasServerAccountCredential transformedCredential = new CasServerAccountCredential(
					agentType, agentId, username, token, false, account, null);

			// The principal id comes from the loaded account, not from the token subject, and no
			// warnings are returned.
			return new DefaultAuthenticationHandlerExecutionResult(this, new BasicCredentialMetaData(transformedCredential),
					principalFactory.createPrincipal(account.getUsername(), attributes), new ArrayList<>(0));
		} catch (GeneralSecurityException e) {
			log.error(e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
		}
	}

	/**
	 * Returns the verified claims, or null when the key cannot be fetched or parsed or when the
	 * token fails verification.
	 */
	private Claims getClaimsFromToken(String token) {
		if (casRSAPublicKey == null) {
			String publicKeyPem = null;
			
			HttpResponse httpResponse = null;
			try {
				httpResponse = HttpUtil.executeGet(signingKeyUrl);
				
				// Lines are joined without separators, so a PEM body split over several lines
				// reaches CertUtil as one string.
				StringBuilder entityStringBuilder = new StringBuilder();

				BufferedReader b = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8192);
				String line = null;

				while ((line = b.readLine()) != null) {
					entityStringBuilder.append(line);
				}
				log.debug("Fetch response [{}]", entityStringBuilder.toString());
				publicKeyPem = entityStringBuilder.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (httpResponse != null) {
					HttpUtil.close(httpResponse);
				}
			}
			
			// If the fetch failed, publicKeyPem stays null, no key is cached, and the next call
			// tries the download again.
			if (publicKeyPem != null) {
				try {
					casRSAPublicKey = CertUtil.stringToPublicKey(publicKeyPem);
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				} catch (InvalidKeySpecException e1) {
					e1.printStackTrace();
				}
			}
		}
		Claims claims = null;
		if (casRSAPublicKey != null) {
			try {
				// parseClaimsJws requires a signed token and, by jjwt's defaults, also rejects one
				// whose expiry has passed.
				claims = Jwts.parser().setSigningKey(casRSAPublicKey).parseClaimsJws(token).getBody();
			} catch (Exception e) {
				// drop the cached key so it is fetched again next time
				claims = null;
				casRSAPublicKey = null;
			}
		}
		
		if (claims != null) {
			return claims;
		}
		return null;
	}

}
