/*
 * Exposes the personal navigation controller as a bean, built from the CAS server prefix and the
 * site configuration manager.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.web.PersonalNavigationController;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerPersonalConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerPersonalConfiguration {
	
	@Autowired
	private CasConfigurationProperties casProperties;
	
	@Autowired
	private ConfigManager configManager;

    /**
     * The prefix is read once, when the singleton is created. This bean has no refresh scope, so a
     * later change to the server prefix does not reach it while the context lives.
     */
    @Bean
    public PersonalNavigationController personalNavigationController() {
        return new PersonalNavigationController(casProperties.getServer().getPrefix(), configManager);
    }

}
