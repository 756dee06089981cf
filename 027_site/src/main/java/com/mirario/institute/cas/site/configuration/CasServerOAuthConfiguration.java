/*
 * Supplies the site's own implementation of OAuth20CasClientRedirectActionBuilder as a Spring
 * bean.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.support.oauth.web.response.CasServerOAuth20DefaultCasClientRedirectActionBuilder;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.support.oauth.web.response.OAuth20CasClientRedirectActionBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerOAuthConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerOAuthConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CasServerOAuthConfiguration.class);

    /**
     * The bean takes its name from the method, oauthCasClientRedirectActionBuilder. A lookup by
     * that name, or injection by the OAuth20CasClientRedirectActionBuilder type, therefore
     * receives the site's builder, which is constructed with no arguments.
     */
    @Bean
    public OAuth20CasClientRedirectActionBuilder oauthCasClientRedirectActionBuilder() {
        return new CasServerOAuth20DefaultCasClientRedirectActionBuilder();
    }
}
