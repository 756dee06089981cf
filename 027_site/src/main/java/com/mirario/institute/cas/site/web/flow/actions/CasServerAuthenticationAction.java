/*
 * Authentication action for the CAS webflow whose constructor hands the initial-attempt and
 * service-ticket event resolvers and the adaptive authentication policy to the CAS base class, and
 * keeps a message source and a configuration manager in fields. doExecute does not read the
 * request context and returns the success event on every call.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import com.mirario.institute.cas.site.config.ConfigManager;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.web.flow.actions.AbstractAuthenticationAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.springframework.context.MessageSource;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CasServerAuthenticationAction extends AbstractAuthenticationAction {

    private final MessageSource messageSource;
    private final ConfigManager configManager;

    public CasServerAuthenticationAction(final CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
                                         final CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
                                         final AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy,
                                         MessageSource messageSource,
                                         ConfigManager configManager) {
        // The three CAS collaborators go to the superclass; only messageSource and configManager
        // are held in this class.
        super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
        this.messageSource = messageSource;
        this.configManager = configManager;
    }

    /**
     * This override does not call the superclass or the resolvers it was given.
     */
    @Override
    protected Event doExecute(final RequestContext requestContext) {

        return success();
    }

}
