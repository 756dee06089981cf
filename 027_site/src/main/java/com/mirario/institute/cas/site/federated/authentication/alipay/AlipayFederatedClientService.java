/*
 * Signs a user in through Alipay. getAuthzUrl builds the authorize link that sends the browser
 * back to this server's callback, and getUserinfo exchanges the returned auth_code for the user's
 * profile. Settings come from ConfigManager first and fall back to the FederatedClient's own id
 * and key attributes. supports matches clients whose type equals federatedName.
 */
package com.mirario.institute.cas.site.federated.authentication.alipay;

import com.mirario.institute.cas.core.utils.alipay.AlipayUtils;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝联合登录
 */
public class AlipayFederatedClientService implements FederatedClientService {

	private final static Logger log = LoggerFactory.getLogger(AlipayFederatedClientService.class);
	
	protected final String casServerPrefix;
	protected final String federatedName;
	protected final ConfigManager configManager;
	
	/**
	 * A config entry wins only when its value is non-blank; a missing entry, null or
	 * whitespace-only value yields defaultValue, so a stored value of "  " still uses the client's
	 * own setting.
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
		return true;
	}

	@Override
	public String getClientId(FederatedClient client) {
		// Uses the same config key as getAuthzUrl and getUserinfo, so the id shown to callers
		// matches the one sent to Alipay.
		String clientId = getConfigValue("casServer.federation.alipay.appid", client.getClientId());
		return clientId;
	}
	
	@Override
	public String getAuthzUrl(FederatedClient client, String callbackEndpoint, String state) {
		String appId = getConfigValue("casServer.federation.alipay.appid", client.getClientId());
		// Plain concatenation with no separator added: prefix "P" and endpoint "/cb" give "P/cb",
		// so the endpoint must carry its own leading slash if one is needed.
		String redirectUri = this.casServerPrefix + callbackEndpoint;
		return AlipayUtils.getPublicAppAuthorizeUrl(appId, redirectUri, state);
	}

	@Override
	public FederatedUserinfo getUserinfo(FederatedClient client, HttpServletRequest request, HttpServletResponse response) {
		String authCode = request.getParameter("auth_code");
		
		String appId = getConfigValue("casServer.federation.alipay.appid", client.getClientId());
		// Both keys come from config first and otherwise from client attributes, cast to String; a
		// non-String attribute would fail the cast here.
		String appPrivateKey = getConfigValue("casServer.federation.alipay.appprivatekey", (String)client.getAttribute("appPrivateKey"));
		String alipayPublicKey = getConfigValue("casServer.federation.alipay.alipaypublickey", (String)client.getAttribute("alipayPublicKey"));
		// Returns null when auth_code is blank or Alipay returns a blank body, so callers must
		// treat null as a failed sign-in.
		if (StringUtils.isNotBlank(authCode)) {
			String jsonString = AlipayUtils.getUserInfoByAuthCode(appId, appPrivateKey, alipayPublicKey, authCode);			
			if (StringUtils.isNotBlank(jsonString)) {
				log.debug("user info from alipay: {}", jsonString);

				JSONObject jsonObject = new JSONObject(jsonString);
				String userId = jsonObject.optString("user_id");
				String nickName = jsonObject.optString("nick_name");
				String avatar = jsonObject.optString("avatar");
				
				// optString yields "" for a missing field, so a reply like {"user_id":"X"} gets
				// the display name "X".
				if (StringUtils.isBlank(nickName)) {
					nickName = userId;
				}
				
				FederatedUserinfo userinfo = new FederatedUserinfo(client.getType(), userId);
				userinfo.setName(nickName);
				userinfo.setLogo(avatar);
				return userinfo;
			}
		}

		return null;
	}
	
	public AlipayFederatedClientService(String casServerPrefix, String federatedName, ConfigManager configManager) {
		this.casServerPrefix = casServerPrefix;
		this.federatedName = federatedName;
		this.configManager = configManager;
	}
	
}
