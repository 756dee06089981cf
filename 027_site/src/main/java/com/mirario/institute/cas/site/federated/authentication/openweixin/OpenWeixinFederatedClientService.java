/*
 * Connects federated login to the open Weixin website flow. getAuthzUrl builds a QR-connect
 * authorization URL that points back at the CAS callback, and getUserinfo exchanges the callback's
 * code for user data through OpenWeixinUtils and maps the JSON into a FederatedUserinfo. The app
 * id and secret are read from ConfigManager entries under casServer.federation.openweixin and fall
 * back to the client's own id and secret, so runtime configuration overrides the client
 * definition. A client is handled only when its type equals the federatedName given at
 * construction.
 */
package com.mirario.institute.cas.site.federated.authentication.openweixin;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.openweixin.OpenWeixinUtils;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenWeixinFederatedClientService implements FederatedClientService {

    private static final Logger log = LoggerFactory.getLogger(OpenWeixinFederatedClientService.class);

    protected final String casServerPrefix;
    protected final String federatedName;
    protected final ConfigManager configManager;

    /**
     * Returns the stored value only when the key exists and its value is not blank; a missing
     * entry or a whitespace-only value yields defaultValue, which may itself be null.
     */
    private String getConfigValue(String configKey, String defaultValue) {
        Config config_appid = (Config) configManager.getConfigs().get(configKey);
        if (config_appid == null || StringUtils.isBlank(config_appid.getConfigValue())) {
            return defaultValue;
        }
        return config_appid.getConfigValue();
    }

    @Override
    public boolean supports(FederatedClientFactory.FederatedClient client) {
        return this.federatedName.equals(client.getType());
    }

    @Override
    public boolean isAutoRedirect(FederatedClientFactory.FederatedClient client) {
        // True for every client passed in.
        return true;
    }

    @Override
    public String getClientId(FederatedClientFactory.FederatedClient client) {
        String clientId = getConfigValue("casServer.federation.openweixin.appid", client.getClientId());
        return clientId;
    }

    @Override
    public String getAuthzUrl(FederatedClientFactory.FederatedClient client, String callbackEndpoint, String state) {
        String appId = getConfigValue("casServer.federation.openweixin.appid", client.getClientId());
        // The two parts are joined with no separator, so prefix P and endpoint /cb give P/cb, and
        // the endpoint must bring its own leading slash.
        String redirectUri = casServerPrefix + callbackEndpoint;
        return OpenWeixinUtils.getQrConnectUrl(appId, redirectUri, state);
    }

    @Override
    public FederatedUserinfo getUserinfo(FederatedClientFactory.FederatedClient client, HttpServletRequest request, HttpServletResponse response) {

        String code = request.getParameter("code");

        String appId = getConfigValue("casServer.federation.openweixin.appid", client.getClientId());
        String appSecret = getConfigValue("casServer.federation.openweixin.appsecret", client.getClientSecret());

        // A missing or blank code skips the remote call and the method returns null, which it also
        // does when the remote call returns a blank body.
        if(StringUtils.isNotBlank(code)) {

            String jsonString = OpenWeixinUtils.getUserinfo(appId, appSecret, code);

            if (StringUtils.isNotBlank(jsonString)) {

                log.info("user from work weixin: {}", jsonString);

                JSONObject jsonObject = JSONObject.parseObject(jsonString);

                String openid = jsonObject.getString("openid");
                String unionid = jsonObject.getString("unionid");
                String federatedId = openid;
                if (StringUtils.isNotBlank(unionid)) { // 如果存在就用unionid作为federatedId，否则使用openid
                    federatedId = unionid;
                }

                FederatedUserinfo userinfo = new FederatedUserinfo(client.getType(),federatedId);
                userinfo.setName(jsonObject.getString("nickname"));
                userinfo.setLogo(jsonObject.getString("headimgurl"));

                // openid is kept here even when unionid became the federated id: openid o1 with
                // unionid u1 gives id u1 and externalInfo openid o1, while wxType WEBSITE_APP
                // records which Weixin flow produced the user.
                Map<String,Object> externalInfo = new HashMap<>();
                externalInfo.put("wxType", "WEBSITE_APP");
                externalInfo.put("openid", openid);

                userinfo.setExternalInfo(externalInfo);

                return userinfo;
            }
        }

        return null;
    }

    public OpenWeixinFederatedClientService(String casServerPrefix, String federatedName, ConfigManager configManager) {
        this.casServerPrefix = casServerPrefix;
        this.federatedName = federatedName;
        this.configManager = configManager;
    }

}
