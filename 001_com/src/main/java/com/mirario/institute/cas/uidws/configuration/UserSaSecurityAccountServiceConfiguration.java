/*
 * Creates the remote account client from the shared RestTemplate and the configured server URL.
 * DependsOn makes the core HTTP configuration initialise first.
 */
package com.mirario.institute.cas.uidws.configuration;

import com.mirario.institute.cas.uidws.remote.user.sa.UserSaSecurityAccountRemote;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

@DependsOn("userSaCoreConfiguration")
@Configuration("userSaSecurityAccountServiceConfiguration")
public class UserSaSecurityAccountServiceConfiguration {

    @Bean
    public UserSaSecurityAccountRemote userSaSecurityAccountRemote(
    		RestTemplate userSaRestTemplate,
            @Value("${user-data-service-sa-api.server.url:http://localhost:8080}") String userDataServiceSaApiServerUrl) {
        return new UserSaSecurityAccountRemote(userSaRestTemplate, userDataServiceSaApiServerUrl);
    }

}
