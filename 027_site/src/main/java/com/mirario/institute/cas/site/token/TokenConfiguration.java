/*
 * Wires the JWT token-ticket builder into CAS. It defines a JWT ticket validator and exactly one
 * bean named tokenTicketBuilder, chosen by the property
 * cas-server-site.token.ticket.validator.enabled. When it is false or missing, the builder
 * validates service tickets with casClientTicketValidator. When it is true, it uses the validator
 * bean defined here. Both variants share the server prefix, the tokenCipherExecutor,
 * servicesManager and the ticket-granting-ticket expiration policy, so JWTs without an assertion
 * expiry live as long as that policy's TTL.
 */
package com.mirario.institute.cas.site.token;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.CentralAuthenticationService;
import org.apereo.cas.CipherExecutor;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.ExpirationPolicy;
import org.apereo.cas.token.TokenTicketBuilder;
import org.apereo.cas.validation.CasProtocolAttributesRenderer;
import org.apereo.cas.web.support.ArgumentExtractor;
import org.jasig.cas.client.validation.AbstractUrlBasedTicketValidator;
import org.jasig.cas.client.validation.TicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

@Configuration("tokenConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
@AutoConfigureOrder(Ordered.HIGHEST_PRECEDENCE)
public class TokenConfiguration {

    private static final Logger log = LoggerFactory.getLogger(TokenConfiguration.class);

    @Autowired
    private CasConfigurationProperties casProperties;

    @Autowired
    @Qualifier("centralAuthenticationService")
    private CentralAuthenticationService centralAuthenticationService;

    @Autowired
    @Qualifier("argumentExtractor")
    private ObjectProvider<ArgumentExtractor> argumentExtractor;

    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    @Autowired
    @Qualifier("grantingTicketExpirationPolicy")
    private ExpirationPolicy grantingTicketExpirationPolicy;

    @Autowired
    @Qualifier("cas3ProtocolAttributesRenderer")
    private CasProtocolAttributesRenderer cas3ProtocolAttributesRenderer;

    @Autowired
    @Qualifier("webApplicationServiceFactory")
    private ServiceFactory webApplicationServiceFactory;

    @Autowired
    @Qualifier("casClientTicketValidator")
    private AbstractUrlBasedTicketValidator casClientTicketValidator;

    @Autowired
    @Qualifier("tokenCipherExecutor")
    private CipherExecutor tokenCipherExecutor;

    @Bean
    public TicketValidator jwtTokenTicketValidator() {
        // defaultString falls back to the server prefix only when the client prefix is null; an
        // empty client prefix is kept as is.
        final String prefix = StringUtils.defaultString(this.casProperties.getClient().getPrefix(), this.casProperties.getServer().getPrefix());
        final TicketValidator validator = new JWTTokenTicketValidator(prefix,
                    this.centralAuthenticationService, this.webApplicationServiceFactory, this.cas3ProtocolAttributesRenderer);
        log.info("use JWTTokenTicketValidator to validate service ticket.");
        return validator;
    }

    /**
     * matchIfMissing makes this the default builder when the property is unset.
     */
    @ConditionalOnProperty(name = "cas-server-site.token.ticket.validator.enabled", havingValue = "false", matchIfMissing = true)
    @RefreshScope
    @Bean(name="tokenTicketBuilder")
    public TokenTicketBuilder casTokenTicketBuilder() {
        return new CasServerJWTTokenTicketBuilder(
                this.casClientTicketValidator,
                this.casProperties.getServer().getPrefix(),
                this.tokenCipherExecutor,
                this.grantingTicketExpirationPolicy,
                this.servicesManager);
    }

    @ConditionalOnProperty(name = "cas-server-site.token.ticket.validator.enabled", havingValue = "true", matchIfMissing = false)
    @RefreshScope
    @Bean(name="tokenTicketBuilder")
    public TokenTicketBuilder jwtTokenTicketBuilder() {
        return new CasServerJWTTokenTicketBuilder(
                this.jwtTokenTicketValidator(),
                this.casProperties.getServer().getPrefix(),
                this.tokenCipherExecutor,
                this.grantingTicketExpirationPolicy,
                this.servicesManager);
    }
    
}
