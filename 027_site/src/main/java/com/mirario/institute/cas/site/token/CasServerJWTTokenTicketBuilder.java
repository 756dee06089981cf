/*
 * Turns CAS tickets into JWT strings. For a service ticket it validates the ticket to get an
 * assertion, merges the assertion's and the principal's attributes, and picks an expiry. It then
 * tries buildJwtUseJwtKey, which signs through JJWTTokenUtil when the registered service or the
 * force flag asks for it. If that returns null, it falls back to buildJwt. For a ticket-granting
 * ticket it goes straight to buildJwt. buildJwt encodes with the service's own keys, else with the
 * global token cipher when enabled, else as an unsigned plain JWT.
 */
package com.mirario.institute.cas.site.token;

import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.PlainJWT;
import com.mirario.institute.cas.site.common.util.JJWTTokenUtil;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;
import net.minidev.json.JSONObject;

import org.apereo.cas.CipherExecutor;
import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceAccessStrategyUtils;
import org.apereo.cas.services.RegisteredServiceCipherExecutor;
import org.apereo.cas.services.RegisteredServiceProperty;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.ExpirationPolicy;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.token.JWTTokenTicketBuilder;
import org.apereo.cas.token.cipher.RegisteredServiceTokenTicketCipherExecutor;
import org.apereo.cas.util.DateTimeUtils;
import org.hjson.JsonValue;
import org.hjson.Stringify;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class CasServerJWTTokenTicketBuilder extends JWTTokenTicketBuilder {

    private static final Logger log = LoggerFactory.getLogger(CasServerJWTTokenTicketBuilder.class);

    /**
     * When true, every service-ticket JWT goes through JJWTTokenUtil even if the registered
     * service lacks the property; it defaults to false when the setting is absent.
     */
    @Value("${cas-server.jwt.signJwtAsServiceTicket.force:false}")
    private boolean signJwtAsServiceTicketForce;

    public CasServerJWTTokenTicketBuilder(
            TicketValidator ticketValidator, String casSeverPrefix,
            CipherExecutor<String, String> defaultTokenCipherExecutor, 
            ExpirationPolicy expirationPolicy, ServicesManager servicesManager) {
        super(ticketValidator, casSeverPrefix, defaultTokenCipherExecutor, expirationPolicy, servicesManager);
    }

    @Override
    @SneakyThrows
    public String build(final String serviceTicketId, final Service service) {
        // The validator is whichever one TokenConfiguration wired in; @SneakyThrows lets its
        // checked validation exception escape unchanged.
        final Assertion assertion = getTicketValidator().validate(serviceTicketId, service.getId());

        // Principal attributes are put second, so on a shared key such as "email" the principal's
        // value replaces the assertion's; LinkedHashMap keeps assertion keys first in claim order.
        final Map<String, Object> attributes = new LinkedHashMap<>(assertion.getAttributes());
        attributes.putAll(assertion.getPrincipal().getAttributes());

        final Date validUntilDate;
        // Without a validity date from the assertion, expiry is now plus the policy TTL in
        // seconds, e.g. a TTL of 28800 gives eight hours from now.
        if (assertion.getValidUntilDate() != null) {
            validUntilDate = assertion.getValidUntilDate();
        } else {
            final ZonedDateTime dt = ZonedDateTime.now().plusSeconds(this.getExpirationPolicy().getTimeToLive());
            validUntilDate = DateTimeUtils.dateOf(dt);
        }

        final String token = buildJwtUseJwtKey(serviceTicketId, service.getId(), 
            assertion.getAuthenticationDate(),assertion.getPrincipal().getName(), 
            validUntilDate, attributes); 
        // Null means neither the service property nor the force flag enabled key signing, so the
        // cipher-based path decides the format.
        if (token != null) {
            return token;
        }
        
        return buildJwt(serviceTicketId, service.getId(), assertion.getAuthenticationDate(),
            assertion.getPrincipal().getName(), validUntilDate, attributes);
    }

    @Override
    public String build(final TicketGrantingTicket ticketGrantingTicket) {
        try {
            final Authentication authentication = ticketGrantingTicket.getAuthentication();
            final Map<String, Object> attributes = new LinkedHashMap<>(authentication.getAttributes());
            attributes.putAll(authentication.getPrincipal().getAttributes());

            // Ticket-granting tickets always get now plus TTL, never an assertion date.
            final ZonedDateTime dt = ZonedDateTime.now().plusSeconds(this.getExpirationPolicy().getTimeToLive());
            final Date validUntilDate = DateTimeUtils.dateOf(dt);

            // Here the audience is the server prefix itself, the issue time is the ticket's
            // creation time, and the subject is the principal id rather than its name.
            return buildJwt(ticketGrantingTicket.getId(), getCasSeverPrefix(),
                DateTimeUtils.dateOf(ticketGrantingTicket.getCreationTime()),
                authentication.getPrincipal().getId(), validUntilDate, attributes);
        } catch (final Throwable e) {
            throw e;
        }
    }

    private String buildJwt(final String jwtId, final String serviceAudience,
        final Date issueDate, final String subject, final Date validUntilDate,
                            final Map<String, Object> attributes) {
        final JWTClaimsSet.Builder claims =
                new JWTClaimsSet.Builder()
                        .audience(serviceAudience)
                        .issuer(getCasSeverPrefix())
                        .jwtID(jwtId)
                        .issueTime(issueDate)
                        .subject(subject);

        // Attributes become top-level claims set after aud, iss, jti, iat and sub, so an attribute
        // with one of those names replaces it; exp is set next and always wins.
        attributes.forEach(claims::claim);
        claims.expirationTime(validUntilDate);

        final JWTClaimsSet claimsSet = claims.build();
        final JSONObject object = claimsSet.toJSONObject();
        final String jwtJson = object.toJSONString();
        log.debug("Generated JWT [{}]", JsonValue.readJSON(jwtJson).toString(Stringify.FORMATTED));

        log.debug("Locating service [{}] in service registry", serviceAudience);
        // The audience string is also the lookup key, so a service-ticket JWT needs a registered
        // service matching its service id; the access check rejects a missing or disallowed
        // service before any encoding.
        final RegisteredService registeredService = getServicesManager().findServiceBy(serviceAudience);
        RegisteredServiceAccessStrategyUtils.ensureServiceAccessIsAllowed(registeredService);

        log.debug("Locating service specific signing and encryption keys for [{}] in service registry", serviceAudience);
        // Encoding order is service-specific keys first, then the global cipher, then no
        // protection at all.
        final RegisteredServiceCipherExecutor serviceCipher = new RegisteredServiceTokenTicketCipherExecutor();
        if (serviceCipher.supports(registeredService)) {
            log.debug("Encoding JWT based on keys provided by service [{}]", registeredService.getServiceId());
            return serviceCipher.encode(jwtJson, Optional.of(registeredService));
        }

        if (getDefaultTokenCipherExecutor().isEnabled()) {
            log.debug("Encoding JWT based on default global keys for [{}]", serviceAudience);
            return getDefaultTokenCipherExecutor().encode(jwtJson);
        }
        // The plain token is serialized from the claim set, not from the logged JSON string, and
        // carries no signature.
        final String token = new PlainJWT(claimsSet).serialize();
        log.trace("Generating plain JWT as the ticket: [{}]", token);
        return token;
    }

    private String buildJwtUseJwtKey(final String jwtId, final String serviceAudience,
        final Date issueDate, final String subject, final Date validUntilDate,
                            final Map<String, Object> attributes) {
        log.debug("Locating service [{}] in service registry", serviceAudience);
        final RegisteredService registeredService = getServicesManager().findServiceBy(serviceAudience);

        boolean jwtAsServiceTicketUseJwtKey = false;
        if (registeredService != null 
                && registeredService.getProperties() != null
                && registeredService.getProperties().containsKey("jwtAsServiceTicketUseJwtKey")) {
            RegisteredServiceProperty jwtAsServiceTicketUseJwtKeyProp 
                = registeredService.getProperties().get("jwtAsServiceTicketUseJwtKey");
            // Only a property value equal to "true", ignoring case, enables key signing; any other
            // value or a missing property leaves it off.
            jwtAsServiceTicketUseJwtKey = "true".equalsIgnoreCase(jwtAsServiceTicketUseJwtKeyProp.getValue());
        }
        
        // The force flag is read only when the property did not enable signing, so a service with
        // "false" is still signed when force is true.
        if (!jwtAsServiceTicketUseJwtKey) {
            jwtAsServiceTicketUseJwtKey = this.signJwtAsServiceTicketForce;
        }

        if (jwtAsServiceTicketUseJwtKey) {
            // Access is checked only on this signing path; a service that is not found is rejected
            // here instead of falling back.
            RegisteredServiceAccessStrategyUtils.ensureServiceAccessIsAllowed(registeredService);
            // Claims go into an unordered HashMap, so claim order from the merged attributes is
            // not kept.
            Map<String, Object> claims = new HashMap<>();
            attributes.forEach(claims::put);

            String iss = getCasSeverPrefix();
            return JJWTTokenUtil.instance().bulidToken(jwtId, subject, serviceAudience, iss, issueDate, validUntilDate, claims);
        }

        // The caller treats null as "use buildJwt".
        return null;
    }

}
