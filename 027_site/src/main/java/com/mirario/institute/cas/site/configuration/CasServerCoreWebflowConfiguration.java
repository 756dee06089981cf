/*
 * Registers a custom redirect-to-service action built from the web application service factory and
 * the response builder locator.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.web.flow.actions.CasServerRedirectToServiceAction;

import org.apereo.cas.authentication.principal.ResponseBuilderLocator;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.execution.Action;

@Configuration("casServerCoreWebflowConfiguration")
public class CasServerCoreWebflowConfiguration {
    
    /**
     * Both fields are chosen by qualifier, so beans with exactly these names must exist in the
     * context.
     */
    @Autowired
    @Qualifier("webApplicationServiceFactory")
    private ServiceFactory webApplicationServiceFactory;
    
    @Autowired
    @Qualifier("webApplicationResponseBuilderLocator")
    private ResponseBuilderLocator responseBuilderLocator;

    /**
     * Registered under the name redirectToServiceAction, so flows that refer to that action name
     * get this instance; RefreshScope rebuilds it after a refresh.
     */
    @RefreshScope
    @Bean
    public Action redirectToServiceAction() {
        return new CasServerRedirectToServiceAction(
        		webApplicationServiceFactory,
                responseBuilderLocator);
    }

}
