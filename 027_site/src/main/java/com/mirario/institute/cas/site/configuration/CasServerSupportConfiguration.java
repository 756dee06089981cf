/*
 * Exposes the ticket-granting cookie controller, built from the cookie generator and ticket
 * registry that Spring resolves from the context for the method's parameters.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.tgc.TGCCookieController;

import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerSupportConfiguration")
public class CasServerSupportConfiguration {
    private final static Logger log = LoggerFactory.getLogger(CasServerSupportConfiguration.class);

    /**
     * Both arguments come in through parameters rather than fields, so they are resolved at the
     * moment this bean is created.
     */
    @Bean
    public TGCCookieController tgcCookieController(
            final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator,
            final TicketRegistry ticketRegistry) {
        return new TGCCookieController(ticketGrantingTicketCookieGenerator, ticketRegistry);
    }

}
