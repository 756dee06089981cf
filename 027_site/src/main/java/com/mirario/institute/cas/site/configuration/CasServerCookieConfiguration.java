/*
 * Supplies the ticket-granting cookie generator as a custom generator built from the CAS
 * ticket-granting cookie settings and the shared cookie value manager.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.support.CasServerTGCCookieRetrievingCookieGenerator;

import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.configuration.model.support.cookie.TicketGrantingCookieProperties;
import org.apereo.cas.configuration.support.Beans;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.CookieValueManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerCookieConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerCookieConfiguration {
    
    @Autowired
    private CasConfigurationProperties casProperties;

    @Autowired
    private CookieValueManager cookieValueManager;
    
    /**
     * Registered under the name ticketGrantingTicketCookieGenerator so lookups by that name find
     * it; RefreshScope rebuilds it with current settings after a refresh.
     */
    @Bean(name = "ticketGrantingTicketCookieGenerator")
    @RefreshScope
    public CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator() {
        final TicketGrantingCookieProperties tgc = casProperties.getTgc();
        // Parses the remember-me max age into a Duration and narrows its seconds to int; for
        // example, a fourteen-day setting becomes 1209600 seconds.
        final int rememberMeMaxAge = (int) Beans.newDuration(tgc.getRememberMeMaxAge()).getSeconds();

        // The plain max age is passed straight from the settings, while the remember-me age is
        // passed as the seconds computed above.
        return new CasServerTGCCookieRetrievingCookieGenerator(
                this.cookieValueManager, tgc.getName(), tgc.getPath(), tgc.getDomain(),
                rememberMeMaxAge, tgc.isSecure(), tgc.getMaxAge(), tgc.isHttpOnly());
    }
    
}
