/*
 * Keeps the latest security strategy from the remote service. It loads once at bean initialisation
 * and then again on a schedule. Each successful load is copied into the local SecurityStrategy
 * type and replaces the held instance. Readers such as the rate-limit filter fetch it through
 * getSecurityStrategy.
 */
package com.mirario.institute.cas.site.securityStrategy;

import com.mirario.institute.cas.site.securityStrategy.remote.CasServerSaApiSecurityStrategyService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

public class CasServerSaApiSecurityStrategyManager {
	
	private static final Logger log = LoggerFactory.getLogger(CasServerSaApiSecurityStrategyManager.class);
	
	@Autowired
	private CasServerSaApiSecurityStrategyService casServerSaApiSecurityStrategyService;
	
	/**
	 * Stays null until a load returns a strategy; a null load keeps the previous value.
	 */
	private SecurityStrategy securityStrategy = null;
	
	/**
	 * By default the first scheduled run starts 20000 ms after startup, and each later run starts
	 * 60000 ms after the previous one finishes; both values can be changed through properties.
	 */
	@Scheduled(
			initialDelayString = "${cas-server-sa-api.config.schedule.startDelay:20000}", 
			fixedDelayString = "${cas-server-sa-api.config.schedule.repeatInterval:60000}")
	@PostConstruct
	public void load() {
		log.debug("Loading configs from [{}]", casServerSaApiSecurityStrategyService);
		com.mirario.institute.cas.site.securityStrategy.remote.SecurityStrategy remoteSecurityStrategy = 
				casServerSaApiSecurityStrategyService.load();
		if (remoteSecurityStrategy != null) {
			SecurityStrategy securityStrategy = new SecurityStrategy();
			// Copies properties whose names and types match, so a field renamed on either class
			// silently stays unset.
			BeanUtils.copyProperties(remoteSecurityStrategy, securityStrategy);
			
			// The whole object is swapped in one assignment, so a reader gets either the old
			// strategy or the new one.
			this.securityStrategy = securityStrategy;
		}
	}

	public SecurityStrategy getSecurityStrategy() {
		return securityStrategy;
	}
	
}
