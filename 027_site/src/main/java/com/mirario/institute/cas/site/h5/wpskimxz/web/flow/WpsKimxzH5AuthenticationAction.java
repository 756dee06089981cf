/*
 * Runs a two-pass H5 login for requests whose user agent matches the kimxz client. doPreExecute
 * checks the feature switches, user agent, service, skip list and app id. With no code parameter,
 * it saves a state entry holding the login URL and redirects to the authorize URL. On the return
 * request, doExecute calls WpsKimxzUtils.getUser with the code, may auto-bind by third_union_id,
 * then looks up a federation. With no federation the user goes to the bind-account step, one
 * usable account goes through CAS authentication, and several go to an account chooser. Settings
 * are read from ConfigManager on each call.
 */
package com.mirario.institute.cas.site.h5.wpskimxz.web.flow;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.wpskimxz.WpsKimxzUtils;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.common.util.UserAgentUtils;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;
import com.mirario.institute.cas.site.federation.Federation;
import com.mirario.institute.cas.site.federation.FederationManager;
import com.mirario.institute.cas.site.federation.FederationRepository;
import com.mirario.institute.cas.site.federation.authentication.principal.FederationCredential;
import com.mirario.institute.cas.site.h5.wpskimxz.authentication.WpsKimxzH5Credential;
import com.mirario.institute.cas.site.state.State;
import com.mirario.institute.cas.site.state.StateStore;
import com.mirario.institute.cas.site.web.flow.model.AccountModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.actions.AbstractNonInteractiveCredentialsAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.webflow.action.EventFactorySupport;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class WpsKimxzH5AuthenticationAction extends AbstractNonInteractiveCredentialsAction {

  private static final Logger log = LoggerFactory.getLogger(WpsKimxzH5AuthenticationAction.class);

  private final ServicesManager servicesManager;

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

  @Value("${cas.server.prefix:http://localhost:8080/cas}")
  private String casServerPrefix;

  @Autowired
  private StateStore redisStateStore;

  public WpsKimxzH5AuthenticationAction(
      final CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
      final CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
      final AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy,
      final ServicesManager servicesManager) {
    super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);

    this.servicesManager = servicesManager;
  }


  /**
   * Returns the stored value, or defaultValue when the key is absent or its value blank; a
   * non-blank value is returned untrimmed.
   */
  private String getConfigValue(String configKey, String defaultValue) {
    Config config = configManager.getConfigs().get(configKey);
    if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
      return config.getConfigValue();
    }
    return defaultValue;
  }
  /**
   * Any non-blank value other than "true" in any case gives false, e.g. "TRUE" gives true and
   * "yes" gives false; an absent or blank key gives defaultValue.
   */
  private Boolean getConfigValue(String configKey, Boolean defaultValue) {
    Config config = configManager.getConfigs().get(configKey);
    if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
      return Boolean.valueOf(config.getConfigValue());
    }
    return defaultValue;
  }

  /**
   * 是否启用
   */
  private Boolean isEnabled() {
    // 是否关联登录开关
    boolean isLoginEnabled = getConfigValue("login.federation.kimxz.enabled", Boolean.valueOf(false));
    // The H5 switch is read only after the general kimxz switch is on; both default to false, so a
    // site with neither key set never runs this flow.
    if (!isLoginEnabled) {
      return false;
    }
    // 关联登录类型配置开关
    Boolean enabled = getConfigValue("casServer.federation.kimxzh5.enabled", Boolean.valueOf(false));

    return enabled;

  }

  /**
   * 通过code获取金山协作用户信息，并根据关联关系完成登录
   */
  @Override
  protected Event doExecute(RequestContext requestContext) {
    // Both values are needed for getUser; a blank appid or secret key ends the action with error,
    // as does a disabled feature.
    String appId = getConfigValue("casServer.federation.kimxzh5.appid", "");
    String secretKey = getConfigValue("casServer.federation.kimxzh5.secretkey", "");

    Boolean wpsKimxzH5LoginEnabled = isEnabled();
    if (!wpsKimxzH5LoginEnabled) {
      return error();
    }

    if (StringUtils.isBlank(appId) || StringUtils.isBlank(secretKey)) {
      return error();
    }

    final String userAgent =
        WebUtils.getHttpServletRequestUserAgentFromRequestContext(requestContext);

    log.debug("wps kimxz h5, doExecute, Request user agent [{}]", userAgent);
    // Only user agents that UserAgentUtils recognises as the kimxz client go on; all others get
    // error.
    if (!UserAgentUtils.isWpsKimxz(userAgent)) {
      return error();
    }

    // state is only carried into the credential built below.
    String code = requestContext.getRequestParameters().get("code");
    String state = requestContext.getRequestParameters().get("state");
    Service service = WebUtils.getService(requestContext);



    String workweixinUser = null;
    FederatedUserinfo userinfo = null;

    try{
      String federatedType = "kimxz";
      if (code != null) {
        // A blank response leaves userinfo null, which the check below turns into error.
        String jsonString = WpsKimxzUtils.getUser(appId, secretKey, code);
        if (StringUtils.isNotBlank(jsonString)) {

          log.info("user from wps kimxz: {}", jsonString);

          JSONObject jsonObject = JSONObject.parseObject(jsonString);
          // 如果存在unionid，则使用unionid绑定
          String openid = jsonObject.getString("openid");
          String unionid = jsonObject.getString("unionid");
          String federatedId = openid;
          if (StringUtils.isNotBlank(unionid)) {
            federatedId = unionid;
          }
          String name = jsonObject.getString("nickname");
          String logo = jsonObject.getString("avatar");

          String thirdUnionId = jsonObject.getString("third_union_id");

          // 如果存在第三方身份Id，则按账户名查找账户并绑定新身份
          if (StringUtils.isNotBlank(thirdUnionId)) {
            try {
              String userNo = null;
              // third_union_id is treated as a username; a failure in this lookup or bind is
              // printed and ignored, so login continues without the bind.
              Account account = accountService.loadAccountByUsername(thirdUnionId);
              if (account != null) {
                userNo = account.getUserNo();
              }

              // 如果账户存在，则绑定新身份
              if (userNo != null) {
                this.federatedBind(userNo, "kimxz", federatedId, name, logo);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }

          // The federated type is fixed as "kimxz", and the federated id is the unionid when
          // present, else the openid.
          userinfo = new FederatedUserinfo("kimxz", federatedId);
          userinfo.setName(name);
          userinfo.setLogo(logo);
          Map<String, Object> externalInfo = new HashMap<>();
          // openid is kept here even when unionid became the federated id.
          externalInfo.put("openid", openid);
          userinfo.setExternalInfo(externalInfo);
        }
      }
      log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
      // A missing code parameter also ends up here, because userinfo stays null; the exception is
      // caught just below and becomes error.
      if (userinfo == null) {
        throw new IllegalArgumentException("Unable to determine federated userinfo from the context with client " + "kimxz");
      }
    }catch (Exception e){
      e.printStackTrace();
      return error();
    }

    Map<String, Object> externalInfo = userinfo.getExternalInfo();
    String federatedType = userinfo.getFederatedType();
    String federatedId = userinfo.getFederatedId();

    // The branch taken depends on whether a Federation already exists for this type and id.
    Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);

    // 如果第一次认证登录，则跳转至关联用户选择页面
    if (federation == null) {

      String federatedName = "kimxz";

      // The empty FederationCredential and the FederatedClientCredential carrying the userinfo are
      // left in the flow for the step the federatedBindAccount event leads to.
      requestContext.getFlowScope().put("federation", new FederationCredential());
      FederatedClientCredential federatedClientCredential = new FederatedClientCredential("WPSKIMXZH5", federatedId, userinfo, federatedName);

      WebUtils.putCredential(requestContext, federatedClientCredential);

      return getEventFactorySupport().event(this, "federatedBindAccount");
    }

    // 如果不是第一次认证，则采用上一次认证的账户进行第三方身份关联

    WpsKimxzH5Credential wpsKimxzH5Credential = new WpsKimxzH5Credential("WPSKIMXZH5", federatedId, code, state, service);

    // Put into the flow before an account is attached; the same object is put again after
    // setAccount.
    WebUtils.putCredential(requestContext, wpsKimxzH5Credential);

    List<Account> accounts = null;

    // A federation with a userNo loads all accounts for that userNo; without one, accounts are
    // found by userId.
    String userNo = federation.getUserNo();
    if (StringUtils.isNotBlank(userNo)) {
      accounts = accountService.loadAccountsByUserNo(userNo);
    } else {
      String userId = federation.getUserId();
      accounts = accountService.loadAccountsByUserId(userId);
    }

    if (accounts == null || accounts.isEmpty()) {
      return error();
    }

    String name = userinfo.getName();
    String logo = userinfo.getLogo();

    // 若未绑定userNo，则取第一个账户的userNo
    if (StringUtils.isBlank(userNo)) {
      Account account = accounts.get(0);
      userNo = account.getUserNo();
    }
    // The bind runs on each login that reaches here, with the current name and logo; federatedBind
    // swallows its failures, so they never stop login.
    this.federatedBind(userNo, federatedType, federatedId, name, logo);

    // With exactly one account, originalUsername is cleared, the account is attached, and the
    // superclass's doExecute runs authentication on the credential already in the flow.
    if (accounts.size() == 1) {
      requestContext.getFlowScope().put("originalUsername", "");
      Account account = accounts.get(0);
      wpsKimxzH5Credential.setAccount(account);
      WebUtils.putCredential(requestContext, wpsKimxzH5Credential);

      Event e = super.doExecute(requestContext);
      return e;
    } else if (accounts.size() > 1) {
      // With hideWrittenoffAccount on, written-off accounts are left out of the choice, e.g. two
      // accounts with one written off leave one model, which logs in directly below.
      boolean hideWrittenoffAccount = ConfigUtil.instance().getConfigValue("casServer.config.hideWrittenoffAccount", false);
      List<AccountModel> accountModels = new ArrayList<>();
      for (Account account : accounts) {
        if (hideWrittenoffAccount && account.isWrittenoff()) {
          continue;
        }
        AccountModel accountModel = new AccountModel(account);
        accountModels.add(accountModel);
      }

      if (accountModels.size() == 1) {
        Account account = accountModels.get(0).getAccount();
        wpsKimxzH5Credential.setAccount(account);
        WebUtils.putCredential(requestContext, wpsKimxzH5Credential);
        Event e = super.doExecute(requestContext);
        return e;
      } else {
        // Models are sorted by AccountModel's natural order and placed in flow scope with the
        // isH5Client flag for the selectAccount step.
        Collections.sort(accountModels);
        requestContext.getFlowScope().put("casServerMultiAccounts", accountModels);
        requestContext.getFlowScope().put("isH5Client", true);
        return getEventFactorySupport().event(this, "selectAccount");
      }

    }

    return error();

  }


  /**
   * 判断配置是否开启，是否需要授权
   */
  @Override
  protected Event doPreExecute(RequestContext requestContext) throws Exception {
    // Under Spring Web Flow's AbstractAction, null lets the flow go on to doExecute, and a
    // non-null event is returned without running doExecute.
    Boolean wpsKimxzH5LoginEnabled = isEnabled();
    if (!wpsKimxzH5LoginEnabled) {
      return null;
    }
    final String userAgent =
        WebUtils.getHttpServletRequestUserAgentFromRequestContext(requestContext);

    log.debug("wps kimxz h5, doPreExecute, Request user agent [{}]", userAgent);
    if (!UserAgentUtils.isWpsKimxz(userAgent)) {
      return null;
    }
    Service service = WebUtils.getService(requestContext);
    if (service == null) {
      log.warn("wps kimxz h5, doPreExecute, no service, skip");
      return null;
    }

    RegisteredService registeredService = WebUtils.getRegisteredService(requestContext);
    log.debug("Located registeredService [{}] from the context", registeredService);

    // 过滤掉配置要过滤的应用
    String skipServiceIds = getConfigValue("casServer.federation.kimxzh5.skip.service.ids", "");
    if (StringUtils.isNotBlank(skipServiceIds)) {
      // Entries are compared as strings without trimming, e.g. "12,15" skips services 12 and 15,
      // but "12, 15" skips only 12.
      if (Arrays.asList(skipServiceIds.split(",")).contains(String.valueOf(registeredService.getId()))) {
        log.warn("wps kimxz h5, doPreExecute, service [{}], skip", registeredService.getId());
        return null;
      }
    }

    String appId = getConfigValue("casServer.federation.kimxzh5.appid", "");
    if (StringUtils.isBlank(appId)) {
      log.warn("wps kimxz h5, doPreExecute, no appid, skip");
      return null;
    }

    String code = requestContext.getRequestParameters().get("code");
    // A present code marks the callback request, so pre-execution returns null and doExecute
    // handles it.
    if (StringUtils.isBlank(code)) {

      String federatedName = "kimxz";
      String callbackEndpoint = "/federation/federatedCallback/h5/" + federatedName;
      String redirectUri = casServerPrefix + callbackEndpoint;

      String redirectUrl = casServerPrefix + "/login";
      String redirectUrl2 = redirectUrl;
      // The state entry stores the /login URL with the service id URL-encoded as its service
      // parameter.
      if (service != null) {
        redirectUrl2 = redirectUrl2 + "?service=" + URLEncoder.encode(service.getId(), "UTF-8");
      }

      log.debug("wps kimxz h5, doPreExecute, redirectUrl2 is {}", redirectUrl2);

      State stateData = new State();
      stateData.setRedirectUri(redirectUrl2);

      // The value 3600 is passed to saveState with the state; the key it returns becomes the state
      // parameter of the authorize URL.
      long TIME_LIVE = 3600L;
      String stateKey = redisStateStore.saveState(stateData, TIME_LIVE);

      String state = stateKey;

      String url = WpsKimxzUtils.getAuthorizeUrl(appId, redirectUri, state);

      log.info("wps kimxz h5, doPreExecute, redirect to url [{}]", url);

      // The authorize URL is stored as the service redirect URL, and the redirect event leads the
      // flow to send the browser there.
      WebUtils.putServiceRedirectUrl(requestContext, url);
      return new EventFactorySupport().event(this, "redirect");
    }

    return null;
  }


  @Override
  protected Credential constructCredentialsFromRequest(RequestContext context) {
    return null;
  }

  /**
   * Builds a Federation from the arguments and passes it to federationManager.bind with two null
   * arguments. Any exception is printed and swallowed, so callers cannot tell whether binding
   * succeeded.
   */
  private void federatedBind(String userNo, String federatedType, String federatedId, String name, String logo) {
    try {
      Federation federation = new Federation();
      federation.setUserNo(userNo);
      federation.setFederatedType(federatedType);
      federation.setFederatedId(federatedId);
      federation.setFederatedInfo(name);
      federation.setFederatedLogo(logo);

      // 绑定关联关系
      this.federationManager.bind(federation, null, null);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
