/*
 * Assembles the SAML identity provider's builder chain, each step feeding the next. The name-ID
 * builder goes into the subject builder; subject, attribute statement, authentication statement
 * and conditions builders go into the assertion builder; that goes into the response builder; and
 * the assertion and response builders both feed each SOAP, artifact and attribute-query builder.
 * Every builder is refresh-scoped, so a refresh rebuilds it, and inter-bean calls pass through the
 * configuration proxy, so each builder receives the container's instance rather than a fresh copy.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.saml.web.idp.profile.builders.attr.SamlProfileSamlAttributeStatementBuilder;
import com.mirario.institute.cas.site.saml.web.idp.profile.builders.nameid.SamlProfileSamlNameIdBuilder;

import org.apache.velocity.app.VelocityEngine;
import org.apereo.cas.authentication.principal.PersistentIdGenerator;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.support.saml.OpenSamlConfigBean;
import org.apereo.cas.support.saml.idp.metadata.locator.SamlIdPMetadataLocator;
import org.apereo.cas.support.saml.web.idp.profile.builders.SamlProfileObjectBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.assertion.SamlProfileSamlAssertionBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.enc.SamlAttributeEncoder;
import org.apereo.cas.support.saml.web.idp.profile.builders.enc.SamlIdPObjectSigner;
import org.apereo.cas.support.saml.web.idp.profile.builders.enc.SamlObjectEncrypter;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.SamlProfileSaml2ResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.artifact.SamlProfileArtifactFaultResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.artifact.SamlProfileArtifactResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.query.SamlProfileAttributeQueryFaultResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.query.SamlProfileAttributeQueryResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.soap.SamlProfileSamlSoap11FaultResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.response.soap.SamlProfileSamlSoap11ResponseBuilder;
import org.apereo.cas.support.saml.web.idp.profile.builders.subject.SamlProfileSamlSubjectBuilder;
import org.apereo.cas.ticket.artifact.SamlArtifactTicketFactory;
import org.apereo.cas.ticket.query.SamlAttributeQueryTicketFactory;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.opensaml.saml.common.binding.artifact.SAMLArtifactMap;
import org.opensaml.saml.metadata.resolver.MetadataResolver;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.AttributeStatement;
import org.opensaml.saml.saml2.core.AuthnStatement;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.core.NameID;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.core.Subject;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("casServerSamlIdPConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerSamlIdPConfiguration {

    /**
     * Looked up lazily through the provider; the response builder takes getIfAvailable(), which
     * yields null rather than failing when no such bean exists.
     */
    @Autowired
    @Qualifier("ticketGrantingTicketCookieGenerator")
    private ObjectProvider<CookieRetrievingCookieGenerator> ticketGrantingTicketCookieGenerator;

    /**
     * Handed to the response builder together with the artifact and attribute-query ticket
     * factories.
     */
    @Autowired
    @Qualifier("ticketRegistry")
    private TicketRegistry ticketRegistry;

    /**
     * Source of the assertion builder's settings and of the subject builder's skew allowance.
     */
    @Autowired
    private CasConfigurationProperties casProperties;

    /**
     * Feeds the name-ID builder; the qualifier picks this generator among any other
     * PersistentIdGenerator beans.
     */
    @Autowired
    @Qualifier("shibbolethCompatiblePersistentIdGenerator")
    private PersistentIdGenerator shibbolethCompatiblePersistentIdGenerator;

    /**
     * Shared OpenSAML configuration passed first to every builder created here.
     */
    @Autowired
    @Qualifier("shibboleth.OpenSAMLConfig")
    private OpenSamlConfigBean openSamlConfigBean;

    @Autowired
    @Qualifier("casSamlIdPMetadataResolver")
    private MetadataResolver casSamlIdPMetadataResolver;

    @Autowired
    @Qualifier("samlMetadataLocator")
    private SamlIdPMetadataLocator samlMetadataLocator;

    /**
     * Template engine given to the response builder and to each SOAP, artifact and attribute-query
     * builder.
     */
    @Autowired
    @Qualifier("shibboleth.VelocityEngine")
    private VelocityEngine velocityEngineFactory;

    /**
     * Injected without a qualifier, so Spring matches by generic type and, among several
     * candidates, by this field name.
     */
    @Autowired
    private SamlProfileObjectBuilder<AuthnStatement> samlProfileSamlAuthNStatementBuilder;

    @Autowired
    private SamlProfileObjectBuilder<Conditions> samlProfileSamlConditionsBuilder;

    /**
     * One signer shared by the assertion builder, the response builder and all builders derived
     * from them.
     */
    @Autowired
    private SamlIdPObjectSigner samlObjectSigner;

    /**
     * Encrypter used by the response builder and every builder layered on it.
     */
    @Autowired
    private SamlObjectEncrypter samlObjectEncrypter;

    /**
     * The artifact ticket factory and artifact map are used only by the response builder here.
     */
    @Autowired
    private SamlArtifactTicketFactory samlArtifactTicketFactory;

    @Autowired
    private SAMLArtifactMap samlArtifactMap;

    @Autowired
    private SamlAttributeQueryTicketFactory samlAttributeQueryTicketFactory;

    /**
     * The skew allowance is read from casProperties when the bean is built, so a new value takes
     * effect when the refresh scope rebuilds this builder. The raw cast lets the concrete builder
     * be returned under the declared generic type.
     */
    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Subject> samlProfileSamlSubjectBuilder() {
        return (SamlProfileObjectBuilder) new SamlProfileSamlSubjectBuilder(this.openSamlConfigBean, samlProfileSamlNameIdBuilder(),
                this.casProperties.getAuthn().getSamlIdp().getResponse().getSkewAllowance());
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<AttributeStatement> samlProfileSamlAttributeStatementBuilder() {
        // A new attribute encoder is created for each build of this bean rather than taken from
        // the context.
        return new SamlProfileSamlAttributeStatementBuilder(this.openSamlConfigBean,
                new SamlAttributeEncoder());
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<NameID> samlProfileSamlNameIdBuilder() {
        return new SamlProfileSamlNameIdBuilder(this.openSamlConfigBean,
                this.shibbolethCompatiblePersistentIdGenerator);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Assertion> samlProfileSamlAssertionBuilder() {
        // The authentication statement and conditions builders come from injected fields, while
        // the attribute statement and subject builders come from this class's own bean methods.
        return (SamlProfileObjectBuilder) new SamlProfileSamlAssertionBuilder(this.openSamlConfigBean,
                this.casProperties,
                this.samlProfileSamlAuthNStatementBuilder,
                samlProfileSamlAttributeStatementBuilder(),
                samlProfileSamlSubjectBuilder(),
                this.samlProfileSamlConditionsBuilder,
                this.samlObjectSigner);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Response> samlProfileSamlResponseBuilder() {
        // Collects everything needed to sign, encrypt, template and ticket a response; a null
        // cookie generator is passed through when none is available.
        return (SamlProfileObjectBuilder) new SamlProfileSaml2ResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                this.samlObjectEncrypter, this.ticketRegistry,
                this.samlArtifactTicketFactory, this.ticketGrantingTicketCookieGenerator.getIfAvailable(),
                this.samlArtifactMap, this.samlAttributeQueryTicketFactory);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<org.opensaml.saml.saml2.ecp.Response> samlProfileSamlSoap11FaultResponseBuilder() {
        // Wraps the assertion and response builders for SOAP 1.1 fault replies; the builders below
        // repeat this same argument list and differ only in the concrete class and return type.
        return (SamlProfileObjectBuilder) new SamlProfileSamlSoap11FaultResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<org.opensaml.saml.saml2.ecp.Response> samlProfileSamlSoap11ResponseBuilder() {
        // Non-fault SOAP 1.1 counterpart, typed to the ECP Response rather than the core SAML
        // Response.
        return (SamlProfileObjectBuilder) new SamlProfileSamlSoap11ResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Response> samlProfileSamlArtifactFaultResponseBuilder() {
        // Artifact fault builder; unlike the SOAP pair it is typed to the core SAML Response.
        return (SamlProfileObjectBuilder) new SamlProfileArtifactFaultResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Response> samlProfileSamlArtifactResponseBuilder() {
        return (SamlProfileObjectBuilder) new SamlProfileArtifactResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Response> samlProfileSamlAttributeQueryFaultResponseBuilder() {
        // The attribute-query fault and normal builders share one argument list and return type;
        // only the concrete class differs.
        return (SamlProfileObjectBuilder) new SamlProfileAttributeQueryFaultResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }

    @RefreshScope
    @Bean
    public SamlProfileObjectBuilder<Response> samlProfileSamlAttributeQueryResponseBuilder() {
        return (SamlProfileObjectBuilder) new SamlProfileAttributeQueryResponseBuilder(this.openSamlConfigBean,
                this.samlObjectSigner, this.velocityEngineFactory,
                samlProfileSamlAssertionBuilder(),
                samlProfileSamlResponseBuilder(),
                this.samlObjectEncrypter);
    }
}
