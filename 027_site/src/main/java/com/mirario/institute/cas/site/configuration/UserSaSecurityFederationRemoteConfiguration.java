/*
 * Registers the federation remote on the same userSaRestTemplate and server URL property as the
 * account remote. It has no property condition, so it is created in every context that loads this
 * configuration, whichever account service is selected.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.federation.remote.UserSaSecurityFederationRemote;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

//请注意与 UserSaCoreConfiguration 保持同步

@DependsOn("userSaCoreConfiguration")
@Configuration("userSaSecurityFederationServiceConfiguration")
public class UserSaSecurityFederationRemoteConfiguration {

    @Bean
    public UserSaSecurityFederationRemote userSaSecurityFederationRemote(
    		RestTemplate userSaRestTemplate,
    		@Value("${user-data-service-sa-api.server.url:http://localhost:8080}") String userDataServiceSaApiServerUrl
    ) {

        return new UserSaSecurityFederationRemote(userSaRestTemplate, userDataServiceSaApiServerUrl);
    }

}
