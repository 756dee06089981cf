/*
 * Creates at most one user details service, chosen by the property
 * developer.center.gateway.zuul.security.core.userdetails.service.impl. "memery" or an absent
 * property gives the in-memory service, "authn" gives AuthnUserDetailsService and "sa" gives
 * SaUserDetailsService. Any other value matches none of the three conditions, so this class then
 * creates no user details service at all.
 */
package com.mirario.institute.developer.center.gateway.zuul.configuration;

import com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails.AuthnUserDetailsService;
import com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails.InMemeryUserDetailsService;
import com.mirario.institute.developer.center.gateway.zuul.security.core.userdetails.SaUserDetailsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UserDetailsServiceConfig {

	private static final Logger log = LoggerFactory.getLogger(UserDetailsServiceConfig.class);
	
    /**
     * The expected value is spelled "memery", so a property set to "memory" does not select this
     * bean and leaves no service from this class.
     */
    @Bean
    @ConditionalOnProperty(name="developer.center.gateway.zuul.security.core.userdetails.service.impl", havingValue="memery", matchIfMissing = true)
    public InMemeryUserDetailsService inMemeryUserDetailsService() throws Exception {
    	InMemeryUserDetailsService inMemeryUserDetailsService = new InMemeryUserDetailsService();
    	log.debug("UserDetailsServiceConfig inMemeryUserDetailsService is {}", inMemeryUserDetailsService);
    	return inMemeryUserDetailsService;
    }
    
    /**
     * With matchIfMissing false, an unset property never selects this bean, leaving only the
     * in-memory service above.
     */
    @Bean
    @ConditionalOnProperty(name="developer.center.gateway.zuul.security.core.userdetails.service.impl", havingValue="authn", matchIfMissing = false)
    public AuthnUserDetailsService authnUserDetailsService() throws Exception {
    	AuthnUserDetailsService authnUserDetailsService = new AuthnUserDetailsService();
    	log.debug("UserDetailsServiceConfig authnUserDetailsService is {}", authnUserDetailsService);
    	return authnUserDetailsService;
    }
    
    /**
     * The bean name comes from the method name, so this SaUserDetailsService is registered as
     * myUserDetailsService, and any lookup by name must use that name.
     */
    @Bean
    @ConditionalOnProperty(name="developer.center.gateway.zuul.security.core.userdetails.service.impl", havingValue="sa", matchIfMissing = false)
    public SaUserDetailsService myUserDetailsService() throws Exception {
    	SaUserDetailsService myUserDetailsService = new SaUserDetailsService();
    	log.debug("UserDetailsServiceConfig myUserDetailsService is {}", myUserDetailsService);
    	return myUserDetailsService;
    }
}
