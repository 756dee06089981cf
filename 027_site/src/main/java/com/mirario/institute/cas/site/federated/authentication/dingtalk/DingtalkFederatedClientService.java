/*
 * Signs a user in by DingTalk QR scan. getAuthzUrl builds the scan link to this server's callback.
 * getUserinfo turns the returned code into a DingTalk user through three chained lookups: code to
 * unionid, unionid to userid, userid to full user. Before returning, it tries to bind that
 * DingTalk userid to a local account found by job number or by userid. Settings come from the
 * "dingtalk" config keys, with the FederatedClient's id and secret as fallbacks.
 */
package com.mirario.institute.cas.site.federated.authentication.dingtalk;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.dingtalk.DingTalkUtils;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.federation.Federation;
import com.mirario.institute.cas.site.federation.FederationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 钉钉联合登录（钉钉扫码登录）
 */
public class DingtalkFederatedClientService implements FederatedClientService {

	private final static Logger log = LoggerFactory.getLogger(DingtalkFederatedClientService.class);
	
	protected final String casServerPrefix;
	protected final String federatedName;
	protected final ConfigManager configManager;
	protected final AccountService accountService;
	protected final FederationManager federationManager;
	
	/**
	 * A config value is used only when non-blank; otherwise the client's own value passed as
	 * defaultValue is returned.
	 */
	private String getConfigValue(String configKey, String defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if (config != null && StringUtils.isNotBlank(config.getConfigValue())) {
			return config.getConfigValue();
		}
		return defaultValue;
	}
	
	@Override
	public boolean supports(FederatedClient client) {
		return federatedName.equals(client.getType());
	}

	@Override
	public boolean isAutoRedirect(FederatedClient client) {
		// Returns true for every client.
		return true;
	}

	@Override
	public String getClientId(FederatedClient client) {
		String clientId = getConfigValue("casServer.federation.dingtalk.appid", client.getClientId());
		return clientId;
	}
	
	@Override
	public String getAuthzUrl(FederatedClient client, String callbackEndpoint, String state) {
		String appId = getConfigValue("casServer.federation.dingtalk.appid", client.getClientId());
		// The redirect URI is prefix plus endpoint with nothing inserted, e.g. "P" and "/cb" give
		// "P/cb".
		String redirectUri = this.casServerPrefix + callbackEndpoint;
		return DingTalkUtils.getQrConnectUrl(appId, redirectUri, state);
	}

	@Override
	public FederatedUserinfo getUserinfo(FederatedClient client, HttpServletRequest request, HttpServletResponse response) {
		// DingTalk returns the temporary code in the "code" request parameter.
		String tmpAuthCode = request.getParameter("code");

		String appId = getConfigValue("casServer.federation.dingtalk.appid", client.getClientId());
		String appSecret = getConfigValue("casServer.federation.dingtalk.appsecret", client.getClientSecret());

		// Any blank code or null lookup result along the chain makes the method return null, with
		// no binding attempted.
		if (StringUtils.isNotBlank(tmpAuthCode)) {
			JSONObject jsonObjectUserinfo = DingTalkUtils.getUserinfoByCode(appId, appSecret, tmpAuthCode);
			if (jsonObjectUserinfo != null) {
				log.info("user from dingtalk: {}", jsonObjectUserinfo.toJSONString());
				
				String unionid = jsonObjectUserinfo.getString("unionid");
				
				JSONObject jsonObjectUserid = DingTalkUtils.getUseridByUnionid(appId, appSecret, unionid);
				if (jsonObjectUserid != null) {
					String userid = jsonObjectUserid.getString("userid");
				
					JSONObject jsonObjectUser = DingTalkUtils.getUserByUserid(appId, appSecret, userid);
					if (jsonObjectUser != null) {
						String federatedType = client.getType();
						// The DingTalk userid, not the unionid, becomes the federated id, so
						// bindings and the returned FederatedUserinfo share the same key.
						String federatedId = userid;
						String name = jsonObjectUser.getString("name");
						String logo = jsonObjectUser.getString("avatar");
						String jobNumber = jsonObjectUser.getString("job_number");
						
						// Binding runs before the FederatedUserinfo is built; any failure inside
						// it is caught there, so sign-in still returns the user info.
						federatedBindAuto(federatedType, federatedId, name, logo, jobNumber);
						
						FederatedUserinfo userinfo = new FederatedUserinfo(client.getType(), federatedId);
						userinfo.setName(name);
						userinfo.setLogo(logo);
						return userinfo;
					}
				}
			}
		}

		return null;
	}
	
	//
	// 自动绑定账号：按工号或钉钉 userid 查找账号，找到则绑定
	//
	private void federatedBindAuto(String federatedType, String federatedId, String name, String logo, String jobNumber) {
		try {
			// The job number is tried as a username first; only if that finds no account is the
			// DingTalk userid tried, e.g. job number "A1" with no account falls back to the
			// userid.
			Account account = accountService.loadAccountByUsername(jobNumber);
			if (account == null) {
				account = accountService.loadAccountByUsername(federatedId);
			}

			if (account == null) {
				return;
			}

			// An account without a userNo cannot be linked, so nothing is bound.
			String userNo = account.getUserNo();
			if (userNo == null) {
				return;
			}
			
			Federation federation = new Federation();
			federation.setUserNo(userNo);
			federation.setFederatedType(federatedType);
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(name);
			federation.setFederatedLogo(logo);
			
			federationManager.bind(federation, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DingtalkFederatedClientService(String casServerPrefix, String federatedName, ConfigManager configManager,
			AccountService accountService, FederationManager federationManager) {
		this.casServerPrefix = casServerPrefix;
		this.federatedName = federatedName;
		this.configManager = configManager;
		this.accountService = accountService;
		this.federationManager = federationManager;
	}
	
}
