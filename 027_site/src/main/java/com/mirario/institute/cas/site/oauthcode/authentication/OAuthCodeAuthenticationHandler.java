/*
 * Authenticates a login that arrives as an OAuth authorization code. It trades the code with an
 * external server for a token, trades the token for a user record, and uses the record's
 * person_code to load a local account. authenticate drives this chain: getTokenByCode and
 * getUserinfoByToken each POST to a configured URL with up to three attempts, and both pass the
 * reply to parseJSONObject. Once an account is loaded, it is stored on the incoming credential and
 * checked for activation, enabled, expiry and lock state, in that order. It then becomes a
 * principal that carries the account as an attribute.
 */
package com.mirario.institute.cas.site.oauthcode.authentication;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.authentication.exceptions.AccountNonActivatedException;
import com.mirario.institute.cas.site.authx.log.enums.AuthnFailReason;
import com.mirario.institute.cas.site.lock.service.LockValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * Handles only OAuthCodeCredential instances. The two endpoint URLs, the app id and the secret
 * come from zf.oauthcode.* properties, and the injected services must be in place before
 * authenticate runs.
 */
public class OAuthCodeAuthenticationHandler extends AbstractAuthenticationHandler {

    private static final Logger log = LoggerFactory.getLogger(OAuthCodeAuthenticationHandler.class);

    @Autowired
    private LockValidator lockValidator;

    @Autowired
    private AccountService accountService;

    /**
     * When these properties are unset, the defaults send both requests to a service on localhost
     * port 8123.
     */
    @Value("${zf.oauthcode.accesstoken.url:http://localhost:8123/msso/access_token}")
    private String accesstokenUrl;
    @Value("${zf.oauthcode.userinfo.url:http://localhost:8123/msso/userinfo}")
    private String userinfoUrl;
    @Value("${zf.oauthcode.appid:appid}")
    private String appid;
    @Value("${zf.oauthcode.secret:secret}")
    private String secret;

    /**
     * Name, principal factory and order go straight to the CAS base class; the configuration class
     * passes order 1.
     */
    public OAuthCodeAuthenticationHandler(final String name, final ServicesManager servicesManager, final PrincipalFactory principalFactory, final Integer order) {
        super(name, servicesManager, principalFactory, order);
    }
    /* (non-Javadoc)
     * @see org.apereo.cas.authentication.AuthenticationHandler#supports(org.apereo.cas.authentication.Credential)
     */
    @Override
    public boolean supports(Credential credential) {
        // isInstance also accepts subclasses and returns false for null, so a null credential is
        // not supported.
        if (OAuthCodeCredential.class.isInstance(credential)) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see org.apereo.cas.authentication.AuthenticationHandler#authenticate(org.apereo.cas.authentication.Credential)
     */
    @Override
    public AuthenticationHandlerExecutionResult authenticate(Credential credential)
            throws GeneralSecurityException, PreventedException {

        OAuthCodeCredential oauthCodeCredential = (OAuthCodeCredential) credential;
        log.debug("oauthCodeCredential is [{}]", oauthCodeCredential.getId());

        String code = oauthCodeCredential.getCode();

        String state = oauthCodeCredential.getState();
        
        // username stays null unless both remote calls succeed; a null code or a missing token
        // skips the later steps instead of failing.
        String username = null;
        try {
            String token=null;
            if(code!=null) {
                JSONObject tokenJson = this.getTokenByCode(accesstokenUrl, appid, secret, code);
                if(tokenJson!=null) {
                    token = tokenJson.getString("token");
                }
            }
            
            if(token!=null) {
                JSONObject userinfoJson = this.getUserinfoByToken(userinfoUrl, token);
                if(userinfoJson!=null) {
                    username = userinfoJson.getString("person_code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Example: the token endpoint replies with an error code other than "00", so
        // getTokenByCode returns null and token stays null. The login then fails here with
        // ACCOUNT_NOT_FOUND.
        if (username == null) {
            throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
        }
        
        Map<String, Object> attributes = new LinkedHashMap<String, Object> ();

        try {
            Account account = accountService.loadAccountByUsername(username);
            if (account == null) {
                throw new AccountNotFoundException(AuthnFailReason.ACCOUNT_NOT_FOUND.name());
            }

            // The login type is set and the account is attached to the credential before the
            // checks below, so a holder of the credential sees the account even when a later check
            // rejects the login.
            account.setLoginType("OAuthCode");

            // 设置account到credential对象
            oauthCodeCredential.setAccount(account);

            if (!account.getActivation()) {
                throw new AccountNonActivatedException(AuthnFailReason.ACCOUNT_NON_ACTIVATED.name());
            }
            if (!account.getEnabled()) {
                throw new AccountDisabledException(AuthnFailReason.ACCOUNT_DISABLED.name());
            }
            if (!account.getAccountNonExpired()) {
                throw new AccountExpiredException(AuthnFailReason.ACCOUNT_EXPIRED.name());
            }
            // A locked flag alone does not block the login: it is refused only when lockValidator
            // also reports the username as locked, otherwise it proceeds.
            if (!account.getAccountNonLocked()) {
                boolean isAccountLock = lockValidator.isAccountLock(account.getUsername());
                if (isAccountLock) {
                    throw new AccountLockedException(AuthnFailReason.ACCOUNT_LOCKED.name());
                }
            }

            attributes.put("account", account);
            // The metadata comes from a separate account credential that holds the username and
            // the authorization code, not from the OAuth credential itself; the principal id is
            // the account's username and no warnings are returned.
            CasServerAccountCredential transformedCredential = new CasServerAccountCredential(username, code, false, account, null);
            return new DefaultAuthenticationHandlerExecutionResult(this, 
                new BasicCredentialMetaData(transformedCredential),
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
     * 根据授权码获取token
     * 
     * @param accesstokenUrl
     * @param appid
     * @param secret
     * @param code
     * @return
     */
    private JSONObject getTokenByCode(String accesstokenUrl, String appid, String secret, String code) {
        // Returns the parsed reply only when its error_code equals "00", ignoring case. A reply
        // with any other code, or with no error_code at all, ends the loop at once with null,
        // while exceptions and unreadable replies count as failed attempts.
        int retry = 0;

        while (retry < 3) {
            HttpResponse httpResponse = null;
            try {
                String url = accesstokenUrl + "?appid=" + URLEncoder.encode(appid, "UTF-8")
                        + "&secret=" + URLEncoder.encode(secret, "UTF-8")
                        + "&code=" + URLEncoder.encode(code, "UTF-8") + "&grantType=authorization_code";
                // All parameters travel URL-encoded in the query string; the POST itself gets a
                // null body and an empty header map.
                httpResponse = HttpUtils.executePost(url, null, new HashMap<>());

                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject != null) {
                    String error_code = null;
                    if (resultJsonObject.containsKey("error_code")) {
                        error_code = resultJsonObject.getString("error_code");
                    }
                    if ("00".equalsIgnoreCase(error_code)) {
                        return resultJsonObject;
                    } else {
                        log.error("Get token error: {}", error_code);
                        break;
                    }
                }
            } catch (Exception e) {
                log.error("Get token excption: {}", e.getMessage());
            } finally {
                // Runs on every path, including the break and the return, so the response is
                // released before the next attempt or exit.
                HttpUtils.close(httpResponse);
            }
            retry += 1;

            try {
                // The wait grows with the square of the attempt count: 100 ms after the first
                // failure, 400 ms after the second and 900 ms after the third. The last wait also
                // happens before the method returns null.
                Thread.sleep(100 * retry * retry);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据token获取用户信息
     * 
     * @param userinfoUrl
     * @param token
     * @return
     */
    private JSONObject getUserinfoByToken(String userinfoUrl, String token) {
        // Follows the same protocol as getTokenByCode. The token is URL-encoded into the query
        // string and "00" means success, while any other code stops at once. Exceptions or
        // unreadable replies are retried, up to three attempts, with the same 100, 400 and 900 ms
        // waits.
        int retry = 0;

        while (retry < 3) {
            HttpResponse httpResponse = null;
            try {
                String url = userinfoUrl + "?token=" + URLEncoder.encode(token, "UTF-8");
                httpResponse = HttpUtils.executePost(url, null, new HashMap<>());

                JSONObject resultJsonObject = parseJSONObject(httpResponse);
                if (resultJsonObject != null) {
                    String error_code = null;
                    if (resultJsonObject.containsKey("error_code")) {
                        error_code = resultJsonObject.getString("error_code");
                    }
                    if ("00".equalsIgnoreCase(error_code)) {
                        return resultJsonObject;
                    } else {
                        log.error("Get userinfo error: {}", error_code);
                        break;
                    }
                }
            } catch (Exception e) {
                log.error("Get userinfo excption: {}", e.getMessage());
            } finally {
                HttpUtils.close(httpResponse);
            }
            retry += 1;
            try {
                Thread.sleep(100 * retry * retry);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads the whole body as UTF-8 and joins its lines without separators before parsing. Returns
     * null for a null response or on read errors. A body that is not valid JSON makes fastjson
     * throw an unchecked exception, which reaches the caller's catch and counts as a failed
     * attempt.
     */
    private static JSONObject parseJSONObject(HttpResponse httpResponse) {
        try {
            if (httpResponse == null) {
                return null;
            }

            StringBuilder entityStringBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8 * 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                entityStringBuilder.append(line);
            }

            log.debug("Fetch response [{}]", entityStringBuilder.toString());

            JSONObject resultJsonObject = JSONObject.parseObject(entityStringBuilder.toString());
            return resultJsonObject;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
