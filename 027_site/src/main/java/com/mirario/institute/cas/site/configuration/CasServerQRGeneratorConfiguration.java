/*
 * Exposes the QR generator controller as a bean, built from the CAS server prefix and the site
 * configuration manager.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.web.QRGeneratorController;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerQRGeneratorConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerQRGeneratorConfiguration {
	
	@Autowired
	private CasConfigurationProperties casProperties;
	
	@Autowired
	private ConfigManager configManager;

    /**
     * Field injection is complete before this method runs, so both the properties and the manager
     * are available. The prefix is captured once at creation because the bean is not
     * refresh-scoped.
     */
    @Bean
    public QRGeneratorController qrGeneratorController() {
        return new QRGeneratorController(casProperties.getServer().getPrefix(), configManager);
    }

}
