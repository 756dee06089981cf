/*
 * Builds the CAS ticket factories and sends ticket-granting tickets through a custom remember-me
 * expiration setup. Autowired CAS beans supply the ID generators, the cipher, the expiration
 * policies and the transient, proxy-granting and proxy factories. The service and ticket-granting
 * factories are built here, and all five factories are registered in one DefaultTicketFactory
 * keyed by ticket class. The ticket-granting factory gets its expiration policy from
 * grantingTicketExpirationPolicy, which picks the remember-me or plain policy from configuration.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.ticket.support.ConfigedRememberMeTimeoutExpirationPolicy;

import java.util.Map;

import org.apereo.cas.CipherExecutor;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.configuration.model.core.ticket.TicketGrantingTicketProperties;
import org.apereo.cas.ticket.ExpirationPolicy;
import org.apereo.cas.ticket.ServiceTicket;
import org.apereo.cas.ticket.ServiceTicketFactory;
import org.apereo.cas.ticket.TicketFactory;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.ticket.TicketGrantingTicketFactory;
import org.apereo.cas.ticket.TransientSessionTicket;
import org.apereo.cas.ticket.TransientSessionTicketFactory;
import org.apereo.cas.ticket.UniqueTicketIdGenerator;
import org.apereo.cas.ticket.factory.DefaultServiceTicketFactory;
import org.apereo.cas.ticket.factory.DefaultTicketFactory;
import org.apereo.cas.ticket.factory.DefaultTicketGrantingTicketFactory;
import org.apereo.cas.ticket.proxy.ProxyGrantingTicket;
import org.apereo.cas.ticket.proxy.ProxyGrantingTicketFactory;
import org.apereo.cas.ticket.proxy.ProxyTicket;
import org.apereo.cas.ticket.proxy.ProxyTicketFactory;
import org.apereo.cas.ticket.support.RememberMeDelegatingExpirationPolicy;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerCoreTicketsConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerCoreTicketsConfiguration {
    
    /** CAS settings. */
    @Autowired
    private CasConfigurationProperties casProperties;
    
    @Autowired
    private UniqueTicketIdGenerator ticketGrantingTicketUniqueIdGenerator;
    
    @Autowired
    private CipherExecutor protocolTicketCipherExecutor;
    
    /**
     * When more than one ExpirationPolicy bean exists, Spring picks each of these fields by
     * matching its field name, so renaming a field changes which policy is injected.
     */
    @Autowired
    private ExpirationPolicy rememberMeExpirationPolicy;
    
    @Autowired
    private ExpirationPolicy ticketGrantingTicketExpirationPolicy;
    
    @Autowired
    private TransientSessionTicketFactory defaultTransientSessionTicketFactory;
    
    @Autowired
    private ProxyGrantingTicketFactory defaultProxyGrantingTicketFactory;
    
    @Autowired
    private ProxyTicketFactory defaultProxyTicketFactory;

    @Autowired
    private ExpirationPolicy serviceTicketExpirationPolicy;
    
    @Autowired
    @Qualifier("uniqueIdGeneratorsMap")
    private Map<String, UniqueTicketIdGenerator> uniqueIdGeneratorsMap;
    
    @Bean
    public ServiceTicketFactory defaultServiceTicketFactory() {
        // Reads onlyTrackMostRecentSession from the ticket-granting settings; the service ticket
        // factory receives it along with the per-service ID generators map and the cipher.
        final boolean onlyTrackMostRecentSession = casProperties.getTicket().getTgt().isOnlyTrackMostRecentSession();
        return new DefaultServiceTicketFactory(this.serviceTicketExpirationPolicy, this.uniqueIdGeneratorsMap, onlyTrackMostRecentSession, this.protocolTicketCipherExecutor);
    }

    @Bean(name = "defaultTicketGrantingTicketFactory")
    public TicketGrantingTicketFactory defaultTicketGrantingTicketFactory() {
        // grantingTicketExpirationPolicy() goes through the configuration proxy, so this factory
        // shares the policy bean registered as grantingTicketExpirationPolicy.
        return new DefaultTicketGrantingTicketFactory(this.ticketGrantingTicketUniqueIdGenerator, grantingTicketExpirationPolicy(),
                this.protocolTicketCipherExecutor);
    }
    
    @Bean("grantingTicketExpirationPolicy")
    public ExpirationPolicy grantingTicketExpirationPolicy() {
        final TicketGrantingTicketProperties tgt = casProperties.getTicket().getTgt();
        // With remember-me enabled, a custom policy built from the remember-me time-to-kill
        // seconds is added to the delegating policy, and that delegating policy is returned;
        // otherwise the plain ticket-granting policy is returned.
        if (tgt.getRememberMe().isEnabled()) {
            final ConfigedRememberMeTimeoutExpirationPolicy configedRememberMePolicy = new ConfigedRememberMeTimeoutExpirationPolicy(tgt.getRememberMe().getTimeToKillInSeconds());
            // The injected rememberMeExpirationPolicy must be a
            // RememberMeDelegatingExpirationPolicy, or this cast throws ClassCastException during
            // bean creation.
            final RememberMeDelegatingExpirationPolicy p = (RememberMeDelegatingExpirationPolicy) rememberMeExpirationPolicy;
            // Mutates the shared delegating bean under the REMEMBER_ME key; as a singleton bean
            // method, this runs once per context.
            p.addPolicy(RememberMeDelegatingExpirationPolicy.PolicyTypes.REMEMBER_ME, configedRememberMePolicy);
            return this.rememberMeExpirationPolicy;
        }
        return this.ticketGrantingTicketExpirationPolicy;
    }
    
    @Bean(name = "defaultTicketFactory")
    public TicketFactory defaultTicketFactory() {
        final DefaultTicketFactory factory = new DefaultTicketFactory();
        // addTicketFactory returns the factory, so the five registrations chain; the two local
        // bean method calls return the singleton factories.
        factory.addTicketFactory(TransientSessionTicket.class, this.defaultTransientSessionTicketFactory)
               .addTicketFactory(ProxyGrantingTicket.class, this.defaultProxyGrantingTicketFactory)
               .addTicketFactory(TicketGrantingTicket.class, defaultTicketGrantingTicketFactory())
               .addTicketFactory(ServiceTicket.class, defaultServiceTicketFactory())
               .addTicketFactory(ProxyTicket.class, this.defaultProxyTicketFactory);
        return factory;
    }

}
