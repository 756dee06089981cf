/*
 * Spring configuration for the federated part of the CAS login webflow. It builds three flow
 * actions (federated authentication, account binding and captcha validation), a webflow manager
 * backed by the ticket registry and ticket factory, and a navigation controller that shares the
 * built client map with that manager. It also builds the webflow configurer that this class
 * registers in the CAS webflow execution plan. Most dependencies are held as ObjectProvider and
 * resolved with getIfAvailable only when a bean is built, so an absent bean becomes a null
 * constructor argument instead of a startup failure.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory;
import com.mirario.institute.cas.site.federated.authentication.core.FederatedAuthenticationCoreWebflowConfigurer;
import com.mirario.institute.cas.site.web.FederatedClientNavigationController;
import com.mirario.institute.cas.site.web.FederatedClientWebflowManager;
import com.mirario.institute.cas.site.web.flow.actions.CasServerValidateCaptchaAction;
import com.mirario.institute.cas.site.web.flow.actions.FederatedAuthenticationAction;
import com.mirario.institute.cas.site.web.flow.actions.FederatedBindAccountAction;

import java.util.Map;

import org.apereo.cas.CentralAuthenticationService;
import org.apereo.cas.authentication.AuthenticationServiceSelectionPlan;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.TicketFactory;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.ArgumentExtractor;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@Configuration("federatedAuthenticationWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class FederatedAuthenticationWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    @Autowired
    @Qualifier("passwordEncoder")
    private PasswordEncoder passwordEncoder;

    /**
     * The client map comes from the builtClients bean of the core federated configuration.
     */
    @Autowired
    @Qualifier("builtClients")
    private ObjectProvider<Map<String, FederatedClientFactory.FederatedClient>> builtClients;

    @Autowired
    @Qualifier("servicesManager")
    private ObjectProvider<ServicesManager> servicesManager;

    @Autowired
    @Qualifier("authenticationServiceSelectionPlan")
    private ObjectProvider<AuthenticationServiceSelectionPlan> authenticationRequestServiceSelectionStrategies;

    @Autowired
    @Qualifier("centralAuthenticationService")
    private ObjectProvider<CentralAuthenticationService> centralAuthenticationService;

    @Autowired
    @Qualifier("adaptiveAuthenticationPolicy")
    private ObjectProvider<AdaptiveAuthenticationPolicy> adaptiveAuthenticationPolicy;

    @Autowired
    @Qualifier("serviceTicketRequestWebflowEventResolver")
    private ObjectProvider<CasWebflowEventResolver> serviceTicketRequestWebflowEventResolver;

    @Autowired
    @Qualifier("initialAuthenticationAttemptWebflowEventResolver")
    private ObjectProvider<CasDelegatingWebflowEventResolver> initialAuthenticationAttemptWebflowEventResolver;

    @Autowired
    private ConfigManager configManager;

    @Autowired
    @Qualifier("ticketRegistry")
    private ObjectProvider<TicketRegistry> ticketRegistry;

    @Autowired
    @Qualifier("defaultTicketFactory")
    private ObjectProvider<TicketFactory> ticketFactory;

    @Autowired
    @Qualifier("argumentExtractor")
    private ObjectProvider<ArgumentExtractor> argumentExtractor;

    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;

    @Autowired
    private FlowBuilderServices flowBuilderServices;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private CasConfigurationProperties casProperties;

    /**
     * Lazy and refresh scoped, so the action is first built when the flow needs it and is rebuilt
     * after a context refresh.
     */
    @RefreshScope
    @ConditionalOnMissingBean(name = "federatedAuthenticationAction")
    @Bean
    @Lazy
    public Action federatedAuthenticationAction() {
        // The locale parameter name comes before the theme parameter name here, while the webflow
        // manager takes theme first; keep each call in its own constructor's order.
        return new FederatedAuthenticationAction(
                initialAuthenticationAttemptWebflowEventResolver.getIfAvailable(),
                serviceTicketRequestWebflowEventResolver.getIfAvailable(),
                adaptiveAuthenticationPolicy.getIfAvailable(),
                builtClients.getIfAvailable(),
                servicesManager.getIfAvailable(),
                federatedClientWebflowManager(),
                casProperties.getLocale().getParamName(),
                casProperties.getTheme().getParamName(),
                authenticationRequestServiceSelectionStrategies.getIfAvailable(),
                centralAuthenticationService.getIfAvailable()
        );
    }

    @RefreshScope
    @ConditionalOnMissingBean(name = "federatedBindAccountAction")
    @Bean
    @Lazy
    public Action federatedBindAccountAction() {
        // Unlike the authentication action, the bind action gets the password encoder but neither
        // the client map nor the services manager.
        FederatedBindAccountAction federatedBindAccountAction = new FederatedBindAccountAction(
                initialAuthenticationAttemptWebflowEventResolver.getIfAvailable(),
                serviceTicketRequestWebflowEventResolver.getIfAvailable(),
                adaptiveAuthenticationPolicy.getIfAvailable(),
                passwordEncoder
        );
        return federatedBindAccountAction;
    }

    @RefreshScope
    @Bean(name = "federatedValidateCaptchaAction")
    public Action federatedValidateCaptchaAction() {
        // The explicit bean name lets the flow refer to this action as
        // federatedValidateCaptchaAction.
        return new CasServerValidateCaptchaAction(false, configManager);
    }

    @ConditionalOnMissingBean(name = "federatedClientWebflowManager")
    @RefreshScope
    @Bean
    public FederatedClientWebflowManager federatedClientWebflowManager() {
        // Resolves the ticket registry, ticket factory, service selection plan and argument
        // extractor on first creation and again after each refresh.
        return new FederatedClientWebflowManager(
                ticketRegistry.getIfAvailable(),
                ticketFactory.getIfAvailable(),
                casProperties.getTheme().getParamName(),
                casProperties.getLocale().getParamName(),
                authenticationRequestServiceSelectionStrategies.getIfAvailable(),
                argumentExtractor.getIfAvailable()
        );
    }

    @ConditionalOnMissingBean(name = "federatedClientNavigationController")
    @Bean
    public FederatedClientNavigationController federatedClientNavigationController() {
        // The server prefix is read from the CAS properties each time this bean is created.
        return new FederatedClientNavigationController(
                casProperties.getServer().getPrefix(),
                builtClients.getIfAvailable(),
                federatedClientWebflowManager()
        );
    }

    @ConditionalOnMissingBean(name = "federatedAuthenticationCoreWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer federatedAuthenticationCoreWebflowConfigurer() {
        // Receives the login flow registry, so its changes target the login flow.
        return new FederatedAuthenticationCoreWebflowConfigurer(
                flowBuilderServices,
                loginFlowDefinitionRegistry,
                applicationContext,
                casProperties
        );
    }

    @Override
    public void configureWebflowExecutionPlan(final CasWebflowExecutionPlan plan) {
        // CAS calls this while assembling its webflow plan; without the registration the federated
        // states would not be added to the login flow.
        plan.registerWebflowConfigurer(federatedAuthenticationCoreWebflowConfigurer());
    }

}
