/*
 * Fills flow scope with page data each time it runs: the server prefix, a merged map of string
 * settings, the security strategy, a copy of the slide list and the Base64 RSA public key.
 * Settings merge in two steps, the configuration properties first and then every ConfigManager
 * entry, so a key found in both takes the ConfigManager value. It always returns success.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.MessageSource;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.agent.AgentServicePptPowerPointManager;
import com.mirario.institute.cas.site.common.util.RSAUtils;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.configuration.properties.CasServerConfigurationProperties;
import com.mirario.institute.cas.site.securityStrategy.CasServerSaApiSecurityStrategyManager;

/**
 * At the start of the login and logout flows, hands the pages what they show: the server prefix,
 * the site settings ("cas-server.config.*" overlaid by the remote configs), the security strategy,
 * the slides of the login page and the RSA public key the login form encrypts with.
 */
public class CasServerInitialConfigAction extends AbstractAction {

	private final String casServerPrefix;
	private final CasServerConfigurationProperties casServerProperties;
	private final MessageSource messageSource;
	private final ConfigManager configManager;
	private final CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager;
	private final AgentServicePptPowerPointManager agentServicePptPowerPointManager;

	public CasServerInitialConfigAction(String casServerPrefix, CasServerConfigurationProperties casServerProperties,
			MessageSource messageSource, ConfigManager configManager,
			CasServerSaApiSecurityStrategyManager casServerSaApiSecurityStrategyManager,
			AgentServicePptPowerPointManager agentServicePptPowerPointManager) {
		this.casServerPrefix = casServerPrefix;
		this.casServerProperties = casServerProperties;
		this.messageSource = messageSource;
		this.configManager = configManager;
		this.casServerSaApiSecurityStrategyManager = casServerSaApiSecurityStrategyManager;
		this.agentServicePptPowerPointManager = agentServicePptPowerPointManager;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		// A new map is built on each run, so changes in the properties or ConfigManager show up at
		// the next flow start.
		HashMap<String, String> configs = new HashMap<>();
		if (casServerProperties.getConfig() != null) {
			configs.putAll(casServerProperties.getConfig());
		}
		for (Map.Entry<String, com.mirario.institute.cas.site.config.Config> entry : configManager.getConfigs().entrySet()) {
			// For example, properties a=1 and b=2 plus a ConfigManager entry b with value 3 give
			// a=1 and b=3.
			configs.put(entry.getKey(), entry.getValue().getConfigValue());
		}
		requestContext.getFlowScope().put("casServerPrefix", casServerPrefix);
		requestContext.getFlowScope().put("casServerConfigs", configs);
		requestContext.getFlowScope().put("securityStrategy", casServerSaApiSecurityStrategyManager.getSecurityStrategy());
		// powerPoints is set only when the slide list exists, and the flow gets its own list, not
		// the manager's.
		if (agentServicePptPowerPointManager.getPpts() != null) {
			requestContext.getFlowScope().put("powerPoints", new ArrayList<>(agentServicePptPowerPointManager.getPpts()));
		}
		// If RSAUtils has no instance, no rsaPublicKey is put, and the page has no key to encrypt
		// with.
		if (RSAUtils.instance() != null) {
			requestContext.getFlowScope().put("rsaPublicKey", RSAUtils.instance().getPublicKeyBase64());
		}
		return success();
	}

}
