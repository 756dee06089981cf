/*
 * Creates the FileRemote client for the agent service's file endpoint. It receives the shared
 * agentServiceRestTemplate plus a server URL and a path from properties, which default to a local
 * server on port 8090.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.agent.repo.remote.FileRemote;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

/**
 * DependsOn makes the core configuration initialize first, so the shared RestTemplate exists
 * before this bean requests it.
 */
@DependsOn("agentServiceCoreConfiguration")
@Configuration("agentServiceFileConfiguration")
public class AgentServiceFileConfiguration {

	private final static Logger log = LoggerFactory.getLogger(AgentServiceFileConfiguration.class);
	
	@Bean
	public FileRemote fileRemote(RestTemplate agentServiceRestTemplate,
			@Value("${tpas-agent-service.server.url:http://localhost:8090}") String tpasAgentServiceServerUrl,
			@Value("${tpas-agent-service.file.path:/api/v1/tpas/file}") String tpasAgentServiceFilePath
	) {
		// The URL and path are printed back to back, so the full endpoint reads correctly only if
		// the path starts with a slash.
		log.debug("AgentServiceFileConfiguration.fileRemote, {}{}", tpasAgentServiceServerUrl, tpasAgentServiceFilePath);
		return new FileRemote(agentServiceRestTemplate, tpasAgentServiceServerUrl, tpasAgentServiceFilePath);
	}

}
