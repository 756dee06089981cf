/*
 * Provides the JWT token utility and the JWT key controller. The utility is given the expiration
 * policy bean named ticketGrantingTicketExpirationPolicy through its setter before it is returned;
 * the controller is created with no arguments.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.common.util.JJWTTokenUtil;
import com.mirario.institute.cas.site.web.jwt.JWTKeyController;

import org.apereo.cas.ticket.ExpirationPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerServiceJWTConfiguration")
public class CasServerServiceJWTConfiguration {
    private final static Logger log = LoggerFactory.getLogger(CasServerServiceJWTConfiguration.class);

    @Autowired
    @Qualifier("ticketGrantingTicketExpirationPolicy")
    private ExpirationPolicy ticketGrantingTicketExpirationPolicy;

    @Bean
    public JJWTTokenUtil jjwtTokenUtil() {
        JJWTTokenUtil jjwtTokenUtil = new JJWTTokenUtil();
        // Set before returning, so the container never hands out the utility without a policy.
        jjwtTokenUtil.setExpirationPolicy(this.ticketGrantingTicketExpirationPolicy);
        return jjwtTokenUtil;
    }

    @Bean
    public JWTKeyController jwtKeyController() {
        return new JWTKeyController();
    }

}
