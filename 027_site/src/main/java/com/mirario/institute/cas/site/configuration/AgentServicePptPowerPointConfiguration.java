/*
 * Wires the agent-service slide client and its manager. The remote gets the shared
 * agentServiceRestTemplate, the server URL, an endpoint path, a page size (default 3) and a code
 * (default login-slider), all read from tpas-agent-service properties. DependsOn makes the core
 * configuration initialize first.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.agent.AgentServicePptPowerPointManager;
import com.mirario.institute.cas.site.agent.repo.remote.PptPowerPointRemote;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

@DependsOn("agentServiceCoreConfiguration")
@Configuration("agentServicePptPowerPointConfiguration")
public class AgentServicePptPowerPointConfiguration {

	private final static Logger log = LoggerFactory.getLogger(AgentServicePptPowerPointConfiguration.class);
	
	@Bean
	public PptPowerPointRemote pptPowerPointRemote(RestTemplate agentServiceRestTemplate,
			@Value("${tpas-agent-service.server.url:http://localhost:8090}") String tpasAgentServiceServerUrl,
			@Value("${tpas-agent-service.ppt.powerpoint.path:/api/v1/tpas/biz/cms/ppt/powerpoint}") String tpasAgentServicePptPowerPointPath,
			@Value("${tpas-agent-service.ppt.powerpoint.itemsPerPage:3}") int tpasAgentServicePptPowerPointItemsPerPage,
			@Value("${tpas-agent-service.ppt.powerpoint.code:login-slider}") String tpasAgentServicePptPowerPointCode
	) {
		// The base URL and path are logged back to back. Together they show the endpoint only when
		// the path begins with a slash.
		log.debug("AgentServicePptPowerPointConfiguration.pptPowerPointRemote, {}{}", tpasAgentServiceServerUrl, tpasAgentServicePptPowerPointPath);
		// Arguments are positional: template, URL, path, items per page, code. Swapping the two
		// String values would still compile.
		return new PptPowerPointRemote(
				agentServiceRestTemplate,
				tpasAgentServiceServerUrl,
				tpasAgentServicePptPowerPointPath,
				tpasAgentServicePptPowerPointItemsPerPage,
				tpasAgentServicePptPowerPointCode);
	}

	/**
	 * The manager is built with no arguments, so this method passes it neither the remote nor any
	 * property.
	 */
	@Bean
	public AgentServicePptPowerPointManager agentServicePptPowerPointManager() {
		return new AgentServicePptPowerPointManager();
	}

}
