/*
 * Creates the SmsSenderRemote client for the agent service's SMS endpoint. It uses the shared
 * agentServiceRestTemplate and a URL and path taken from properties, with defaults on localhost
 * port 8090.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.agent.repo.remote.SmsSenderRemote;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

/**
 * The whole configuration loads only when cas-server-site.sms.sender.impl equals agent-service.
 * With the property missing or set to anything else, matchIfMissing=false means this class
 * registers no SmsSenderRemote bean.
 */
@DependsOn("agentServiceCoreConfiguration")
@ConditionalOnProperty(name = "cas-server-site.sms.sender.impl", havingValue = "agent-service", matchIfMissing = false)
@Configuration("agentServiceSmsSenderConfiguration")
public class AgentServiceSmsSenderConfiguration {

	private final static Logger log = LoggerFactory.getLogger(AgentServiceSmsSenderConfiguration.class);
	
	@Bean
	public SmsSenderRemote smsSenderRemote(RestTemplate agentServiceRestTemplate,
			@Value("${tpas-agent-service.server.url:http://localhost:8090}") String tpasAgentServiceServerUrl,
			@Value("${tpas-agent-service.sms.sender.path:/api/v1/tpas/console/sms/send}") String tpasAgentServiceSmsSenderPath
	) {
		// URL and path are logged with no separator between them.
		log.debug("AgentServiceSmsSenderConfiguration.smsSenderRemote, {}{}", tpasAgentServiceServerUrl, tpasAgentServiceSmsSenderPath);
		return new SmsSenderRemote(agentServiceRestTemplate, tpasAgentServiceServerUrl, tpasAgentServiceSmsSenderPath);
	}

}
