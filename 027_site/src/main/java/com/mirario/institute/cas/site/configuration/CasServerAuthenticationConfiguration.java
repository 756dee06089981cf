/*
 * Registers the site's authentication parts with CAS: a principal factory, a
 * CasServerAuthenticationHandler, and a configurer that adds the handler to the authentication
 * plan alongside the person directory principal resolver. The handler is built from the services
 * manager, the principal factory and the injected password encoder. The factory and handler are
 * refresh-scoped, and each is skipped if a bean with the same name already exists.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.authentication.CasServerAuthenticationHandler;
import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalNameTransformerUtils;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.configuration.model.core.authentication.PrincipalTransformationProperties;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration("casServerAuthenticationConfiguration")
public class CasServerAuthenticationConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CasServerAuthenticationConfiguration.class);

    @Autowired
    @Qualifier("passwordEncoder")
    private PasswordEncoder passwordEncoder;

    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    @Autowired
    @Qualifier("personDirectoryPrincipalResolver")
    private PrincipalResolver personDirectoryPrincipalResolver;

    /**
     * Refresh scope rebuilds the factory when the context is refreshed. A bean already named
     * casServerPrincipalFactory replaces this one.
     */
    @ConditionalOnMissingBean(name = "casServerPrincipalFactory")
    @Bean
    @RefreshScope
    public PrincipalFactory casServerPrincipalFactory() {
        return new CasServerGlobalPrincipalFactory();
    }

    @ConditionalOnMissingBean(name = "casServerAuthenticationHandler")
    @Bean
    @RefreshScope
    public AuthenticationHandler casServerAuthenticationHandler() {
        // The arguments are the handler name, the services manager, the principal factory and
        // order 1. Calling casServerPrincipalFactory() passes through the configuration proxy, so
        // it returns the container's bean rather than a new instance.
        CasServerAuthenticationHandler h = new CasServerAuthenticationHandler(
                "casServerAuthenticationHandler",
                servicesManager,
                casServerPrincipalFactory(),
                1
        );

        // A freshly created PrincipalTransformationProperties holds only its default settings. The
        // name transformer is therefore built from those defaults, not from bound CAS properties.
        PrincipalTransformationProperties principalTransformation = new PrincipalTransformationProperties();

        h.setPrincipalNameTransformer(
                PrincipalNameTransformerUtils.newPrincipalNameTransformer(
                        principalTransformation
                )
        );

        // The encoder set here is the bean qualified as passwordEncoder, injected into the field
        // above.
        h.setPasswordEncoder(passwordEncoder);

        return h;
    }

    @ConditionalOnMissingBean(name = "casServerAuthenticationEventExecutionPlanConfigurer")
    @Bean
    public AuthenticationEventExecutionPlanConfigurer casServerAuthenticationEventExecutionPlanConfigurer() {
        // The lambda runs when CAS builds its authentication plan.
        // casServerAuthenticationHandler() returns the container's refresh-scoped handler, which
        // is registered together with the person directory resolver.
        return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(
                casServerAuthenticationHandler(),
                personDirectoryPrincipalResolver
        );
    }

}
