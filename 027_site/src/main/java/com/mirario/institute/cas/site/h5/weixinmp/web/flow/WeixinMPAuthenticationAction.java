/*
 * Logs a user in through a WeChat official account during the CAS login webflow, but only for
 * requests from the WeChat client. doPreExecute runs first: if the feature is on, a service exists
 * and no code parameter is present, it stores a WeChat authorize URL and raises redirect. On the
 * return trip doExecute exchanges the code for user info and looks up a stored federation binding.
 * It then authenticates the bound account, asks the user to pick among several accounts, or sends
 * an unbound user to the bind-account form. Both methods read the same config keys through
 * ConfigManager, and a failed check yields error.
 */
package com.mirario.institute.cas.site.h5.weixinmp.web.flow;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.openweixin.OpenWeixinUtils;
import com.mirario.institute.cas.core.utils.weixinmp.WeixinMPUtils;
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
import com.mirario.institute.cas.site.h5.weixinmp.authentication.WeixinMPCredential;
import com.mirario.institute.cas.site.state.StateUtil;
import com.mirario.institute.cas.site.web.flow.model.AccountModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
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

public class WeixinMPAuthenticationAction extends AbstractNonInteractiveCredentialsAction {
	private static final Logger log = LoggerFactory.getLogger(WeixinMPAuthenticationAction.class);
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
	/**
	 * Base of the callback URL built in doPreExecute; the local default applies when the property
	 * is unset.
	 */
	@Value("${cas.server.prefix:http://localhost:8080/cas}")
	private String casServerPrefix;
	
	/**
	 * Instantiates a new Weixin action.
	 */
	public WeixinMPAuthenticationAction(final CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
			final CasWebflowEventResolver serviceTicketRequestWebflowEventResolver, final AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy,
			final ServicesManager servicesManager) {
		super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
		this.servicesManager = servicesManager;
	}

	/**
	 * Returns the stored value for the key, or defaultValue when the key is absent or its value is
	 * blank; the config map is queried again on every call.
	 */
	private String getConfigValue(String configKey, String defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return config.getConfigValue();
		}
		return defaultValue;
	}
	
	/**
	 * Boolean variant: a non-blank value goes through Boolean.valueOf, so any text other than
	 * "true" in some letter case, e.g. "yes", reads as false rather than as the default.
	 */
	private Boolean getConfigValue(String configKey, Boolean defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return Boolean.valueOf(config.getConfigValue());
		}
		return defaultValue;
	}
	
	/**
	 * Both switches must be on, the general WeChat login flag and the official-account flag; a
	 * missing or blank value counts as off.
	 */
	private Boolean isEnabled() {
		//首先要保证开启微信登录
		Boolean isLoginEnabled = getConfigValue("login.federation.openweixin.enabled", Boolean.FALSE);
		if (!isLoginEnabled) {
			return Boolean.FALSE;
		}

		//判断是否开启微信公众号登录
		Boolean enabled = getConfigValue("casServer.federation.weixinmp.enabled", Boolean.FALSE);
		return enabled;
	}
	
	@Override
	protected Event doExecute(final RequestContext requestContext) {
		// Same gate as in doPreExecute; here the answer is the error event, which the configurer
		// maps to the state the H5 check's success used to lead to.
		Boolean weixinMPLoginEnabled = isEnabled();
		if (!weixinMPLoginEnabled) {
			return error();
		}

		// 微信环境下才处理
		String userAgent = WebUtils.getHttpServletRequestUserAgentFromRequestContext(requestContext);
		log.debug("weixin mp, doExecute, Request user agent [{}]", userAgent);
		// A user agent that neither UserAgentUtils check accepts is handed back to the rest of the
		// flow through error.
		if (!UserAgentUtils.isWechatClient(userAgent) && !UserAgentUtils.isWxamp(userAgent)) {
			return error();
		}
		
		// 读取公众号的appid和appsecret配置
		String appId = getConfigValue("casServer.federation.weixinmp.appid", "");
		String appSecret = getConfigValue("casServer.federation.weixinmp.appsecret", "");
		// Both values are needed to exchange the code, so a blank appid or secret stops here.
		if (StringUtils.isBlank(appId) || StringUtils.isBlank(appSecret)) {
			return error();
		}
		
		String code = requestContext.getRequestParameters().get("code");
		String state = requestContext.getRequestParameters().get("state");
		Service service = WebUtils.getService(requestContext);
		
		// 根据code获取微信用户信息
		FederatedUserinfo userinfo = null;
		
		// An exception from the WeChat call or from JSON parsing, a missing code, or an empty
		// response (turned into the IllegalArgumentException below) all end in the error event.
		try {
			String federatedType = "openweixin";
			if (StringUtils.isNotBlank(code)) {
				String jsonString = OpenWeixinUtils.getUserinfo(appId, appSecret, code);
				if (StringUtils.isNotBlank(jsonString)) {
					log.info("user from weixin mp: {}", jsonString);
					
					JSONObject jsonObject = JSONObject.parseObject(jsonString);
					String openid = jsonObject.getString("openid");
					String unionid = jsonObject.getString("unionid");
					
					// 有unionid时优先使用unionid作为外联标识
					String federatedId = openid;
					// The unionid, when present, becomes the federation key; otherwise the openid
					// does. E.g. {openid:o1, unionid:u1} gives federatedId u1, while {openid:o1}
					// gives o1.
					if (StringUtils.isNotBlank(unionid)) {
						federatedId = unionid;
					}

					userinfo = new FederatedUserinfo(federatedType, federatedId);
					userinfo.setName(jsonObject.getString("nickname"));
					userinfo.setLogo(jsonObject.getString("headimgurl"));
					Map<String, Object> externalInfo = new HashMap<String, Object>();
					// wxType and openid ride in externalInfo and are read back below to be passed
					// on to the federation bind.
					externalInfo.put("wxType", "MP");
					externalInfo.put("openid", openid);
					userinfo.setExternalInfo(externalInfo);
				}
			}
			
			log.debug("Retrieved federated userinfo from client as [{}]", userinfo);
			if (userinfo == null) {
				throw new IllegalArgumentException("Unable to determine federated userinfo from the context with client openweixin");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return error();
		}

		
		// 从外联用户信息中提取字段
		Map<String, Object> externalInfo = userinfo.getExternalInfo();
		String federatedType = userinfo.getFederatedType();
		String federatedId = userinfo.getFederatedId();
		String name = userinfo.getName();
		String logo = userinfo.getLogo();
		String wxType = null;
		String openid = null;
		// A null map or a missing key leaves wxType or openid null instead of failing.
		if (externalInfo != null && !externalInfo.isEmpty()) {
			if (externalInfo.containsKey("wxType")) {
				wxType = String.valueOf(externalInfo.get("wxType"));
			}
			if (externalInfo.containsKey("openid")) {
				openid = String.valueOf(externalInfo.get("openid"));
			}
		}
		
		Federation federation = federationRepository.loadByFederatedTypeId(federatedType, federatedId);
		// A binding counts only when it exists and has a non-blank federated id; anything else
		// goes to the bind-account branch.
		if (federation != null && !StringUtils.isBlank(federation.getFederatedId())) {
			// 绑定关系存在，使用绑定的用户编号和用户标识快速登录
			WeixinMPCredential weixinMPCredential = new WeixinMPCredential("WEIXINMP", openid, code, state, service);
			WebUtils.putCredential(requestContext, weixinMPCredential);

			List<Account> accounts = null;
			String userNo = federation.getUserNo();
			// The bound user number takes precedence; the user id lookup is the fallback when the
			// binding has none.
			if (StringUtils.isNotBlank(userNo)) {
				// 使用绑定的用户编号查询用户账号列表
				accounts = accountService.loadAccountsByUserNo(userNo);
			} else {
				// 使用绑定的用户标识查询用户账号列表
				String userId = federation.getUserId();
				accounts = accountService.loadAccountsByUserId(userId);
			}
			
			if (accounts == null || accounts.isEmpty()) {
				return error();
			}
			
			// Without a stored user number, the first loaded account supplies one for the binding
			// refresh.
			if (StringUtils.isBlank(userNo)) {
				Account account = accounts.get(0);
				userNo = account.getUserNo();
			}

			// 每次都更新basicinfo，保证展示最新状态的外联信息
			federatedBind(userNo, federatedType, federatedId, name, logo, wxType, openid);

			// Exactly one account: originalUsername is cleared and the inherited doExecute runs
			// with the account-bearing credential in the flow.
			if (accounts.size() == 1) {
				requestContext.getFlowScope().put("originalUsername", "");

				Account account = accounts.get(0);
				weixinMPCredential.setAccount(account);
				WebUtils.putCredential(requestContext, weixinMPCredential);
				Event e = super.doExecute(requestContext);
				return e;
			} else if (accounts.size() > 1) {
				// With several accounts, written-off ones are dropped only when the
				// hideWrittenoffAccount switch is on.
				boolean hideWrittenoffAccount = ConfigUtil.instance().getConfigValue("casServer.config.hideWrittenoffAccount", false);

				List<AccountModel> accountModels = new ArrayList<AccountModel>();
				for (Account account : accounts) {
					if (hideWrittenoffAccount && account.isWrittenoff()) {
						continue;
					}
					
					AccountModel accountModel = new AccountModel(account);
					accountModels.add(accountModel);
				}
				
				// If filtering leaves exactly one account, it logs in directly as in the
				// single-account case; any other count, zero included, leads to the selection
				// view.
				if (accountModels.size() == 1) {
					Account account = accountModels.get(0).getAccount(); 
					weixinMPCredential.setAccount(account);
					WebUtils.putCredential(requestContext, weixinMPCredential);
					return super.doExecute(requestContext);
				} else {
					// Accounts are ordered by AccountModel's natural ordering before they are
					// exposed in flow scope for the selection view.
					Collections.sort(accountModels);
					
					requestContext.getFlowScope().put("casServerMultiAccounts", accountModels);
					// 用于标识我们是H5客户端
					requestContext.getFlowScope().put("isH5Client", true);
					return getEventFactorySupport().event(this, "selectAccount");
				}
			} else {
				return super.doExecute(requestContext);
			}
		} else {
			// 未绑定，转到绑定账号流程
			String federatedName = "openweixin";
			// An empty FederationCredential backs the bind form, and the federated credential
			// carries the fetched user info and openid into the next state.
			requestContext.getFlowScope().put("federation", new FederationCredential());
			
			FederatedClientCredential federatedClientCredential = new FederatedClientCredential("WEIXINMP", openid, userinfo, federatedName);
			WebUtils.putCredential(requestContext, federatedClientCredential);
			
			// The configurer maps this event to the federatedBindAccountForm state.
			return getEventFactorySupport().event(this, "federatedBindAccount");
		}
	}
	
	@Override
	protected Event doPreExecute(final RequestContext requestContext) throws Exception {
		// Returning null lets the action go on to doExecute; only the redirect event cuts it
		// short. Each early null below therefore defers to doExecute, which repeats the enabled
		// and user-agent checks.
		Boolean weixinMPLoginEnabled = isEnabled();
		if (!weixinMPLoginEnabled) {
			return null;
		}
		
		// 微信环境下才返回微信mp
		String userAgent = WebUtils.getHttpServletRequestUserAgentFromRequestContext(requestContext);
		log.debug("weixin mp, doPreExecute, Request user agent [{}]", userAgent);
		if (!UserAgentUtils.isWechatClient(userAgent) && !UserAgentUtils.isWxamp(userAgent)) {
			return null;
		}

		Service service = WebUtils.getService(requestContext);
		// The callback URL built below carries the service, so without one no WeChat redirect is
		// issued.
		if (service == null) {
			log.warn("weixin mp, doPreExecute, no service, skip");
			return null;
		}
		
		String appId = getConfigValue("casServer.federation.weixinmp.appid", "");
		if (StringUtils.isBlank(appId)) {
			log.warn("weixin mp, doPreExecute, no appid, skip");
			return null;
		}

		// 没有code时，重定向到微信网页授权
		String code = requestContext.getRequestParameters().get("code");
		if (StringUtils.isBlank(code)) {
			String redirectUrl = casServerPrefix + "/login";
			if (service != null) {
				redirectUrl += "?service=" + URLEncoder.encode(service.getId(), "UTF-8");
			}

			log.debug("weixin mp, doPreExecute, redirectUrl2 is {}", redirectUrl);
			
			String state = StateUtil.generateKey();
			String url = WeixinMPUtils.getAuthorizeUrl(appId, redirectUrl, state);
			log.info("weixin mp, doPreExecute, redirect to url [{}]", url);
			// The authorize URL is stored as the service redirect URL, and the configurer maps the
			// redirect event to redirectView.
			WebUtils.putServiceRedirectUrl(requestContext, url);

			return new EventFactorySupport().event(this, "redirect");
		}
		
		return null;
	}
	
	/**
	 * Credentials are built inside doExecute, so this hook yields none.
	 */
	@Override
	protected Credential constructCredentialsFromRequest(final RequestContext context) {
		return null;
	}
	
	/**
	 * Sends the federation manager a binding for the user number with the latest nickname and
	 * avatar, plus wxType and openid; any exception is printed and swallowed, so the login goes
	 * on.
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
}
