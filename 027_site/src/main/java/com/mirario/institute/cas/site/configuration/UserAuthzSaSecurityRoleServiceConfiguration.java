/*
 * Registers the role service backed by the user authorization SA API only when
 * cas-server-site.role.service.impl equals user-authz-sa; if the property is missing or has
 * another value, neither bean exists. @DependsOn makes the core configuration initialize first, so
 * the RestTemplate it defines is ready.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.role.repo.remote.authz.sa.UserAuthzSaSecurityRoleRemote;
import com.mirario.institute.cas.site.role.service.RoleService;
import com.mirario.institute.cas.site.role.service.UserAuthzSaRoleService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.client.RestTemplate;

//请注意与 UserAuthzSaCoreConfiguration 保持同步

@DependsOn("userAuthzSaCoreConfiguration")
@ConditionalOnProperty(name = "cas-server-site.role.service.impl", havingValue = "user-authz-sa", matchIfMissing = false)
@Configuration("userAuthzSaSecurityRoleServiceConfiguration")
public class UserAuthzSaSecurityRoleServiceConfiguration {

    /**
     * The parameter name matches the bean userAuthzSaRestTemplate, which lets Spring choose it
     * over userSaRestTemplate, since both are RestTemplate beans.
     */
    @Bean
    public UserAuthzSaSecurityRoleRemote userAuthzSaSecurityRoleService(
    		RestTemplate userAuthzSaRestTemplate,
    		@Value("${user-authorization-service-sa-api.server.url:http://localhost:8080}") String userAuthzServiceSaApiServerUrl
    ) {

        return new UserAuthzSaSecurityRoleRemote(userAuthzSaRestTemplate, userAuthzServiceSaApiServerUrl);
    }

    /**
     * The role service reaches the API only through the remote built above.
     */
    @Bean
    public RoleService userAuthzSaRoleService(UserAuthzSaSecurityRoleRemote userAuthzSaSecurityRoleService) {

        return new UserAuthzSaRoleService(userAuthzSaSecurityRoleService);
    }

}
