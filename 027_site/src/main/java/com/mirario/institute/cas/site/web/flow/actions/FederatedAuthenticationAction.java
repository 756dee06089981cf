/*
 * Handles the return leg of a third-party login inside the CAS login webflow: it reads the
 * provider name and a state key from the request, restores the service being logged into, loads
 * the provider's userinfo saved under that key, and maps it to local accounts through a stored
 * federation record. Depending on how many accounts match, it asks the user to bind an account,
 * picks one and hands off to the standard CAS authentication step, or asks the user to choose.
 * Before any of this, it fills the flow scope with the login-page provider links, each of which
 * must pass a whitelist and two config switches. The state store, the federation repository and
 * the account service are the shared sources this flow reads from, and the federation manager is
 * the one it writes to.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.events.AuthnAbnormalLogEvent;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;
import com.mirario.institute.cas.site.federation.Federation;
import com.mirario.institute.cas.site.federation.FederationManager;
import com.mirario.institute.cas.site.federation.FederationRepository;
import com.mirario.institute.cas.site.federation.authentication.principal.FederationCredential;
import com.mirario.institute.cas.site.state.State;
import com.mirario.institute.cas.site.state.StateStore;
import com.mirario.institute.cas.site.web.FederatedClientWebflowManager;
import com.mirario.institute.cas.site.web.flow.model.AccountModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import lombok.val;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.CentralAuthenticationService;
import org.apereo.cas.authentication.AuthenticationServiceSelectionPlan;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.services.UnauthorizedServiceException;
import org.apereo.cas.ticket.AbstractTicketException;
import org.apereo.cas.ticket.Ticket;
import org.apereo.cas.web.flow.actions.AbstractAuthenticationAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpStatus;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Webflow action whose doExecute returns "error", "federatedBindAccount" or "selectAccount", or
 * else the result of the parent's authentication once a credential carrying one account is in the
 * context.
 */
public class FederatedAuthenticationAction extends AbstractAuthenticationAction {

    private static final Logger log = LoggerFactory.getLogger(FederatedAuthenticationAction.class);

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    public static final String CAS_SERVER_FEDER_QQ_ENABLED = "casServer.federation.qq.enabled";
    public static final String CAS_SERVER_FEDER_OPEN_WEIXIN_ENABLED = "casServer.federation.openweixin.enabled";
    public static final String CAS_SERVER_FEDER_WORK_WEIXIN_ENABLED = "casServer.federation.workweixin.enabled";
    public static final String CAS_SERVER_FEDER_ALIPAY_ENABLED = "casServer.federation.alipay.enabled";
    public static final String CAS_SERVER_FEDER_DINGTALK_ENABLED = "casServer.federation.dingtalk.enabled";
    public static final String CAS_SERVER_FEDER_WPS_KIMXZ_ENABLED = "casServer.federation.kimxz.enabled";

    /**
     * Whitelist of provider names that may appear as login-page links; a configured client whose
     * name is absent is never offered, even when its config switches are on.
     */
    private static final Set<String> FEDERATED_NAMES = new HashSet<>(Arrays.asList("qq", "openweixin", "workweixin", "alipay", "dingtalk", "kimxz"));

    @Autowired
    private ConfigManager configManager;
    @Autowired
    private AccountService accountService;
    @Autowired
    @Qualifier("remoteFederationManager")
    private FederationManager federationManager;
    @Autowired
    @Qualifier("remoteFederationRepository")
    private FederationRepository federationRepository;
    /**
     * Holds the State saved for a provider round trip; doExecute looks it up by the federatedCode
     * request parameter.
     */
    @Autowired
    private StateStore redisStateStore;

    /**
     * Keyed by provider name; doExecute looks up the incoming federatedName here, and
     * prepareForLoginPage iterates the values to build links.
     */
    protected final Map<String, FederatedClient> clients;
    protected final ServicesManager servicesManager;
    protected final FederatedClientWebflowManager federatedClientWebflowManager;
    protected final String localeParamName;
    protected final String themeParamName;
    private final AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies;
    private final CentralAuthenticationService centralAuthenticationService;

    public FederatedAuthenticationAction(final CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
                                         final CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
                                         final AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy,
                                         final Map<String, FederatedClient> clients,
                                         final ServicesManager servicesManager,
                                         final FederatedClientWebflowManager federatedClientWebflowManager,
                                         final String localeParamName,
                                         final String themeParamName,
                                         final AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies,
                                         final CentralAuthenticationService centralAuthenticationService) {
        super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
        this.clients = clients;
        this.servicesManager = servicesManager;
        this.federatedClientWebflowManager = federatedClientWebflowManager;
        this.localeParamName = localeParamName;
        this.themeParamName = themeParamName;
        this.authenticationRequestServiceSelectionStrategies = authenticationRequestServiceSelectionStrategies;
        this.centralAuthenticationService = centralAuthenticationService;
    }

    @Override
    protected Event doExecute(final RequestContext requestContext) {
        // Both servlet objects are needed because restoring the saved service may read from the
        // request and response, not only from the webflow context.
        val request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
        val response = WebUtils.getHttpServletResponseFromExternalWebflowContext(requestContext);

        // Runs before any check, so the provider links are in flow scope even when this request
        // later ends in error and the login page is shown again.
        prepareForLoginPage(requestContext);

        val federatedName = request.getParameter("federatedName");
        log.debug("Federated authentication is handled by federated name [{}]", federatedName);
        val stateKey = request.getParameter("federatedCode");
        // Both the provider name and the state key are required; a blank value in either means the
        // request did not come from a provider callback, so the flow fails at once.
        if (StringUtils.isNotBlank(federatedName) && StringUtils.isNotBlank(stateKey)) {
            log.info("federatedName: {}", federatedName);
            log.info("stateKey received");
        } else {
            return error();
        }

        // An unknown provider name gives null and ends in error, so the restore step below can
        // assume the client exists.
        val client = clients.get(federatedName);
        if (client == null) {
            return error();
        }
        try {
            // A service already in the context is preferred; otherwise the one stored before
            // redirecting to the provider is restored, and a failure there surfaces as
            // UnauthorizedServiceException, which the catch below turns into an error event.
            Service service = null;
            val s = WebUtils.getService(requestContext);
            if (s != null) {
                service = s;
            } else {
                service = restoreAuthenticationRequestInContext(requestContext, request, response,
                                                                federatedName);
            }
            WebUtils.putService(requestContext, service);
            // The resolved service, not the raw one, is used to find the registered service, so
            // selection strategies that rewrite the service decide which registry entry applies.
            val resolvedService = this.authenticationRequestServiceSelectionStrategies.resolveService(service);
            val registeredService = this.servicesManager.findServiceBy(resolvedService);
            WebUtils.putRegisteredService(requestContext, registeredService);
        } catch (final Exception e) {
            e.printStackTrace();
            return error();
        }

        FederatedUserinfo userinfo = null;
        try {
            // The state key is the only link to the provider's userinfo; a missing entry is thrown
            // as an exception only so that the shared catch returns the error event.
            State state = redisStateStore.loadState(stateKey);
            if (state == null) {
                throw new IllegalArgumentException("Unable to determine state from the redis with stateKey " + stateKey);
            }
            userinfo = state.getFederatedUserInfo();
            log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
            if (userinfo == null) {
                // Only a state found without userinfo publishes the abnormal-login event, tagged
                // "LOGIN_" plus the upper-cased provider name, for example "LOGIN_QQ"; a missing
                // state produces no event.
                applicationEventPublisher.publishEvent(new AuthnAbnormalLogEvent("LOGIN_" + federatedName.toUpperCase(),
                                                                                 federatedName, new Date(), "联合登录失败：无法获取联合登录账号信息"));
                throw new IllegalArgumentException("Unable to determine federated userinfo from the context with client " + client.getName());
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return error();
        }
        Map<String, Object> externalInfo = userinfo.getExternalInfo();
        String federatedType = userinfo.getFederatedType();
        String federatedId = userinfo.getFederatedId();
        String name = userinfo.getName();
        String logo = userinfo.getLogo();
        String wxType = null;
        String openid = null;
        // wxType and openid are optional provider extras; they stay null when absent and are
        // passed on unchanged to the bind call.
        if (externalInfo != null && !externalInfo.isEmpty()) {
            if (externalInfo.containsKey("wxType")) {
                wxType = String.valueOf(externalInfo.get("wxType"));
            }
            if (externalInfo.containsKey("openid")) {
                openid = String.valueOf(externalInfo.get("openid"));
            }
        }
        // Lookup first by the provider's id, then by openid when no record is found or the
        // record's federated id is blank. For example, a record stored under the openid still
        // matches when the primary id misses.
        Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);
        if ((federation == null || StringUtils.isBlank(federation.getFederatedId())) && StringUtils.isNotBlank(openid)) {
        	federation = federationRepository.loadByFederatedTypeId(federatedType, openid);
        }
        // The credential is put in the context before the branching, so the bind and select
        // screens can also read the provider's userinfo from it.
        FederatedClientCredential federatedClientCredential = new FederatedClientCredential(null, null, userinfo, federatedName);
        WebUtils.putCredential(requestContext, federatedClientCredential);
        // With no federation record, the user must link the provider identity to a local account;
        // the empty FederationCredential backs that form.
        if (federation == null) {
            requestContext.getFlowScope().put("federation", new FederationCredential());
            return getEventFactorySupport().event(this, "federatedBindAccount");
        } else {
            List<Account> accounts = null;
            // userNo takes priority over userId when a federation record names both; only a blank
            // userNo falls back to the userId lookup.
            String userNo = federation.getUserNo();
            if (StringUtils.isNotBlank(userNo)) {
                accounts = accountService.loadAccountsByUserNo(userNo);
            } else {
                String userId = federation.getUserId();
                accounts = accountService.loadAccountsByUserId(userId);
            }
            // A record that points to no existing account is handled like an unbound identity, so
            // the user is sent to bind again.
            if (accounts == null || accounts.isEmpty()) {
                requestContext.getFlowScope().put("federation", new FederationCredential());
                return getEventFactorySupport().event(this, "federatedBindAccount");
            } else {
                // When the record was found by userId, the first account's userNo stands in, so
                // the re-bind below always has a user number to store.
                if (StringUtils.isBlank(userNo)) {
                    Account account = accounts.get(0);
                    userNo = account.getUserNo();
                }
                // Re-binding on every successful match refreshes the stored name, logo, wxType and
                // openid; failures are swallowed inside, so login continues either way.
                federatedBind(userNo, federatedType, federatedId, name, logo, wxType, openid);
                if (accounts.size() == 1) {
                    // Clears originalUsername before handing the single-account credential to the
                    // parent authentication step.
                    requestContext.getFlowScope().put("originalUsername", "");
                    Account account = accounts.get(0);
                    federatedClientCredential.setAccount(account);
                    WebUtils.putCredential(requestContext, federatedClientCredential);
                    return super.doExecute(requestContext);
                } else if (accounts.size() > 1) {
                    Account defaultAccount = null;
                    // When this switch is on, written-off accounts are left out of both the
                    // default-account search and the choice list. It defaults to false when unset.
                    boolean hideWrittenoffAccount = ConfigUtil.instance().getConfigValue("casServer.config.hideWrittenoffAccount", false);
                    List<AccountModel> accountModels = new ArrayList<>();
                    for (Account account : accounts) {
                        if (hideWrittenoffAccount && account.isWrittenoff()) {
                            continue;
                        }
                        AccountModel accountModel = new AccountModel(account);
                        accountModels.add(accountModel);
                        // The loop keeps overwriting, so if several accounts are default and
                        // normal, the last one in list order wins.
                        if (account.isDefaultAccount() && account.isNormal()) {
                            defaultAccount = account;
                        }
                    }
                    // A normal default account skips the choice screen even when other accounts
                    // remain in the list.
                    if (defaultAccount != null) {
                        federatedClientCredential.setAccount(defaultAccount);
                        WebUtils.putCredential(requestContext, federatedClientCredential);
                        return super.doExecute(requestContext);
                    } else {
                        // If filtering leaves one account, it is used directly. With three
                        // accounts, two of them written off and none default, login proceeds with
                        // the remaining one. A list emptied by filtering still goes to
                        // selectAccount, with nothing in it.
                        if (accountModels.size() == 1) {
                            Account account = accountModels.get(0).getAccount();
                            federatedClientCredential.setAccount(account);
                            WebUtils.putCredential(requestContext, federatedClientCredential);
                            return super.doExecute(requestContext);
                        } else {
                            // The sort order comes from AccountModel's natural ordering; the
                            // sorted list is what the selectAccount view reads from
                            // casServerMultiAccounts.
                            Collections.sort(accountModels);
                            requestContext.getFlowScope().put("casServerMultiAccounts", accountModels);
                            return getEventFactorySupport().event(this, "selectAccount");
                        }
                    }
                }
            }
        }
        return error();
    }

    /**
     * 联合账户绑定CAS用户
     */
    private void federatedBind(String userNo, String federatedType, String federatedId, String name, String logo, String wxType, String openid) {
        try {
            Federation federation = new Federation();
            federation.setUserNo(userNo);
            federation.setFederatedType(federatedType);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(name);
            federation.setFederatedLogo(logo);
            federationManager.bind(federation, wxType, openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns an event: it logs the cause and always throws IllegalArgumentException naming
     * the client.
     */
    protected Event handleException(final HttpServletRequest request, final HttpServletResponse response, final FederatedClient client, final Exception e) {
        log.info(e.getMessage(), e);
        throw new IllegalArgumentException("Federated authentication has failed with client " + client.getName());
    }

    /**
     * Produces a bare "stop" event with this action as its source.
     */
    protected Event stopWebflow() {
        return new Event(this, "stop");
    }

    /**
     * Looks up the client again by name and asks the webflow manager to restore the service saved
     * before the redirect. Any failure, including a null client rejected by the manager, becomes
     * UnauthorizedServiceException with the "screen.service.error.message" key.
     */
    protected Service restoreAuthenticationRequestInContext(final RequestContext requestContext, final HttpServletRequest request,
                                                            final HttpServletResponse response, final String federatedName) {
        try {
            val client = clients.get(federatedName);
            return federatedClientWebflowManager.retrieve(requestContext, request, response, client);
        } catch (final Exception e) {
            log.error(e.getMessage(), e);
            throw new UnauthorizedServiceException("screen.service.error.message", "Service unauthorized");
        }
    }

    /**
     * True only when the context holds a ticket-granting ticket id that the central service can
     * load and that has not expired; a blank id, a missing or expired ticket, or a registry error
     * all give false.
     */
    private boolean singleSignOnSessionExists(final RequestContext requestContext) {
        val tgtId = WebUtils.getTicketGrantingTicketId(requestContext);
        if (StringUtils.isBlank(tgtId)) {
            log.trace("No ticket-granting ticket could be located in the webflow context");
            return false;
        }
        try {
            val ticket = this.centralAuthenticationService.getTicket(tgtId, Ticket.class);
            if (ticket != null && !ticket.isExpired()) {
                log.trace("Located a valid ticket-granting ticket, honoring existing single sign-on session");
                return true;
            }
        } catch (final AbstractTicketException e) {
            log.trace("Could not retrieve ticket id [{}] from registry.", e.getMessage());
        }
        log.trace("Ticket-granting ticket found in the webflow context is invalid or has expired");
        return false;
    }

    /**
     * Builds one login-page link for each configured client that is whitelisted and enabled,
     * keeping the service, method, locale and theme parameters of the current request. The links
     * are stored under "federatedUrls" only when at least one was built.
     */
    protected void prepareForLoginPage(final RequestContext requestContext) {
        val currentService = WebUtils.getService(requestContext);
        val service = (WebApplicationService) this.authenticationRequestServiceSelectionStrategies.resolveService(currentService, WebApplicationService.class);

        val request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
        val response = WebUtils.getHttpServletResponseFromExternalWebflowContext(requestContext);

        // A linked set keeps the links in the iteration order of the clients map, so the page
        // lists providers in that order.
        val urls = new LinkedHashSet<ProviderLoginPageConfiguration>();

        // CasServer提供的联合登录列表将显示在登录页面
        clients.values().stream()
            .filter(client -> FEDERATED_NAMES.contains(client.getFederatedName()))
            .filter(client -> isLoginFederationEnabled(client.getType()))
            .forEach(client -> {
                try {
                    // Links are relative. For a request with method=POST and a client named qq,
                    // and no service or locale or theme parameters, the link is
                    // "/federatedRedirect?method=POST&federatedName=qq".
                    val uriBuilder = UriComponentsBuilder.fromUriString("/federatedRedirect");
                    if (currentService != null) {
                        val sourceParam = currentService.getSource();
                        val serviceParam = currentService.getOriginalUrl();
                        // The service is added under its own source parameter name, so the
                        // redirect endpoint receives it under the same name the client used to
                        // send it to CAS.
                        if (StringUtils.isNotBlank(sourceParam) && StringUtils.isNotBlank(serviceParam)) {
                            uriBuilder.queryParam(sourceParam, serviceParam);
                        }
                    }
                    val methodParam = request.getParameter("method");
                    if (StringUtils.isNotBlank(methodParam)) {
                        uriBuilder.queryParam("method", methodParam);
                    }
                    val localeParam = request.getParameter(this.localeParamName);
                    if (StringUtils.isNotBlank(localeParam)) {
                        uriBuilder.queryParam(this.localeParamName, localeParam);
                    }
                    val themeParam = request.getParameter(this.themeParamName);
                    if (StringUtils.isNotBlank(themeParam)) {
                        uriBuilder.queryParam(this.themeParamName, themeParam);
                    }
                    uriBuilder.queryParam("federatedName", client.getFederatedName());
                    val name = client.getName();
                    val redirectUrl = uriBuilder.toUriString();
                    val type = client.getType();
                    val cssClass = "";
                    val autoRedirect = false;
                    val p = new ProviderLoginPageConfiguration(name, redirectUrl, type, cssClass, autoRedirect);
                    val provider = Optional.of(p);
                    provider.ifPresent(urls::add);
                } catch (final Exception e) {
                    log.error("Cannot process client [{}]", client, e);
                }
            });

        if (!urls.isEmpty()) {
            requestContext.getFlowScope().put("federatedUrls", urls);
        } else if (response.getStatus() != HttpStatus.UNAUTHORIZED.value()) {
            log.warn("No federated authentication providers could be determined based on the provided configuration. "
                         + "Either no clients are configured, or the current access strategy rules prohibit CAS from "
                         + "using authentication providers for this request.");
        }
    }

    /**
     * Two switches must both read true. For type "qq" they are "login.federation.qq.enabled",
     * which shows the link on the page, and "casServer.federation.qq.enabled", which enables the
     * provider. A missing key counts as false.
     */
    private boolean isLoginFederationEnabled(String clientType) {
        String configKey = "login.federation." + clientType + ".enabled";
        boolean loginEnabled = isConfigEnabled(configKey, false); // 登录页面是否加载该联合登录Provider
        if (!loginEnabled) {
            return false;
        }
        boolean enabled = isConfigEnabled("casServer.federation." + clientType + ".enabled", false); // 是否启用该联合登录Provider
        return enabled;
    }

    /**
     * The default applies only when the key is absent. A present value is true only if
     * Boolean.valueOf accepts it, which means "true" in any letter case; "1" or "yes" give false.
     */
    private boolean isConfigEnabled(String configKey, boolean defaultValue) {
        Config config = (Config) configManager.getConfigs().get(configKey);
        if (config == null) {
            return defaultValue;
        }
        String configValue = config.getConfigValue();
        return configValue != null && Boolean.valueOf(configValue);
    }

    @Getter
    @ToString
    @AllArgsConstructor
    public static class ProviderLoginPageConfiguration implements Serializable {
        private static final long serialVersionUID = 5766047517661302326L;
        private final String name;
        private final String redirectUrl;
        private final String type;
        private final String cssClass;
        private final boolean autoRedirect;
    }
}
