/*
 * Registers one ConfigManager bean, built with its no-argument constructor; the domain
 * auto-configuration's component scan of this package picks this class up.
 */
package com.mirario.institute.authx.log.sa.domain.configure;

import com.mirario.institute.authx.log.sa.domain.service.ConfigManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("configServiceConfiguration")
public class ConfigServiceConfiguration {
	
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(ConfigServiceConfiguration.class);
	
	@Bean
	public ConfigManager configManager() {
		return (new ConfigManager());
	}

}
