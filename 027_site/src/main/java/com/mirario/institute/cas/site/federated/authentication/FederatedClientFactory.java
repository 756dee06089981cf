/*
 * Turns the flat federation settings map into FederatedClient objects, one for each known provider
 * that has settings. build makes one service per provider name and collects the settings whose key
 * starts with that name and a dot. It skips a provider with no such settings or with enabled set
 * to false, and keeps a client only if its service accepts it. The LinkedHashMap keeps the result
 * in the fixed provider order: alipay, dingtalk, dingtalkh5, openweixin, weixinmp.
 */
package com.mirario.institute.cas.site.federated.authentication;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apereo.cas.configuration.CasConfigurationProperties;

import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.configuration.properties.CasServerConfigurationProperties;
import com.mirario.institute.cas.site.federated.authentication.alipay.AlipayFederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.dingtalk.DingtalkFederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.dingtalk.DingtalkH5FederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.openweixin.OpenWeixinFederatedClientService;
import com.mirario.institute.cas.site.federated.authentication.openweixin.WeixinMPFederatedClientService;
import com.mirario.institute.cas.site.federation.FederationManager;

import lombok.Getter;
import lombok.ToString;

/**
 * Builds the federated clients from the "cas-server.federation" settings: a provider with any
 * "&lt;name&gt;.*" setting becomes a client, its "name", "appid" and "appsecret" settings giving the
 * display name, client id and secret, and every other "&lt;name&gt;.&lt;key&gt;" setting an attribute.
 */
public class FederatedClientFactory {

	private final CasConfigurationProperties casProperties;
	private final CasServerConfigurationProperties casServerProperties;
	private final ConfigManager configManager;
	private final AccountService accountService;
	private final FederationManager federationManager;

	public FederatedClientFactory(CasConfigurationProperties casProperties,
			CasServerConfigurationProperties casServerProperties, ConfigManager configManager,
			AccountService accountService, FederationManager federationManager) {
		this.casProperties = casProperties;
		this.casServerProperties = casServerProperties;
		this.configManager = configManager;
		this.accountService = accountService;
		this.federationManager = federationManager;
	}

	/** The clients by federated name. */
	public Map<String, FederatedClient> build() {
		// Every service gets the same CAS server prefix along with its own provider name.
		String prefix = casProperties.getServer().getPrefix();
		Map<String, FederatedClientService> services = new LinkedHashMap<>();
		services.put("alipay", new AlipayFederatedClientService(prefix, "alipay", configManager));
		services.put("dingtalk", new DingtalkFederatedClientService(prefix, "dingtalk", configManager, accountService, federationManager));
		services.put("dingtalkh5", new DingtalkH5FederatedClientService(prefix, "dingtalkh5", configManager, accountService, federationManager));
		services.put("openweixin", new OpenWeixinFederatedClientService(prefix, "openweixin", configManager));
		services.put("weixinmp", new WeixinMPFederatedClientService(prefix, "weixinmp", configManager));

		// A missing federation map is treated as empty, so build then returns an empty map instead
		// of failing.
		Map<String, String> settings = casServerProperties.getFederation() == null ? new HashMap<>()
				: casServerProperties.getFederation();
		Map<String, FederatedClient> clients = new LinkedHashMap<>();
		services.forEach((federatedName, service) -> {
			Map<String, String> attributes = new HashMap<>();
			settings.forEach((key, value) -> {
				// The dot keeps names apart: "dingtalk." does not match "dingtalkh5.appid", so
				// that key goes only to dingtalkh5.
				if (key.startsWith(federatedName + ".")) {
					// Strips the name and the dot, so "alipay.appid" is stored as "appid".
					attributes.put(key.substring(federatedName.length() + 1), value);
				}
			});
			// Only the exact string "false" disables a provider; a missing enabled key or any
			// other value, such as "FALSE", leaves the client on.
			if (!attributes.isEmpty() && !"false".equals(attributes.get("enabled"))) {
				// federatedName is passed as both federatedName and type; name falls back to the
				// provider name, while appid and appsecret are null when absent.
				FederatedClient client = new FederatedClient(federatedName, federatedName,
						attributes.getOrDefault("name", federatedName), attributes.get("appid"),
						attributes.get("appsecret"), service, attributes);
				// The service has the final say, and a client it rejects is left out without any
				// error.
				if (service.supports(client)) {
					clients.put(federatedName, client);
				}
			}
		});
		return clients;
	}

	/**
	 * A sign-in provider the CAS server delegates to, with the service that talks to it.
	 */
	@Getter
	@ToString(exclude = { "clientSecret", "service" })
	public static class FederatedClient {

		private final String federatedName;
		private final String type;
		private final String name;
		private final String clientId;
		private final String clientSecret;
		private final FederatedClientService service;
		private final Map<String, String> attributes;

		public FederatedClient(String federatedName, String type, String name, String clientId, String clientSecret,
				FederatedClientService service, Map<String, String> attributes) {
			this.federatedName = federatedName;
			this.type = type;
			this.name = name;
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.service = service;
			// Copies the attributes, so later setAttribute calls change only this client's map and
			// not the caller's.
			this.attributes = new HashMap<>(attributes);
		}

		public String getAttribute(String key) {
			return attributes.get(key);
		}

		// Adds or replaces an attribute after construction; the change shows in later getAttribute
		// calls on the same client.
		public void setAttribute(String key, String value) {
			attributes.put(key, value);
		}

	}

}
