/*
 * Registers the account service that talks to the user data SA API, only when
 * cas-server-site.account.service.impl equals user-sa. The remote client pairs userSaRestTemplate
 * with the server URL property, and UserSaAccountService combines that remote with ConfigManager.
 * @DependsOn makes the core configuration initialize first.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.account.repo.remote.user.sa.UserSaSecurityAccountRemote;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.account.service.UserSaAccountService;
import com.mirario.institute.cas.site.config.ConfigManager;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

//请注意与 UserSaCoreConfiguration 保持同步

@DependsOn("userSaCoreConfiguration")
@ConditionalOnProperty(name = "cas-server-site.account.service.impl", havingValue = "user-sa", matchIfMissing = false)
@Configuration("userSaSecurityAccountServiceConfiguration")
public class UserSaSecurityAccountServiceConfiguration {

    /**
     * The URL property falls back to a local default when unset, so a missing setting points the
     * remote at localhost instead of failing at startup.
     */
    @Bean
    public UserSaSecurityAccountRemote userSaSecurityAccountRemote(
    		RestTemplate userSaRestTemplate,
    		@Value("${user-data-service-sa-api.server.url:http://localhost:8080}") String userDataServiceSaApiServerUrl
    ) {

        return new UserSaSecurityAccountRemote(userSaRestTemplate, userDataServiceSaApiServerUrl);
    }

    /**
     * A ConfigManager bean must exist in the context alongside the remote.
     */
    @Bean
    public AccountService userSaAccountService(
    		ConfigManager configManager, 
    		UserSaSecurityAccountRemote userSaSecurityAccountRemote
    ) {

        return new UserSaAccountService(configManager, userSaSecurityAccountRemote);
    }

}
