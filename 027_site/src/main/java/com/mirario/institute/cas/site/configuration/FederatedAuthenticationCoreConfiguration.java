/*
 * Spring configuration that wires federated (delegated) authentication into CAS. It declares the
 * federation stores and managers, a factory that builds a map of federated clients, and a handler,
 * principal factory and metadata populator built around that map. The execution plan configurer
 * registers the handler and the populator only when the built map is non-empty, so with no clients
 * the login process is left unchanged. The client factory, the client map and the handler are
 * refresh scoped, so a context refresh rebuilds them from the current properties.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.configuration.properties.CasServerConfigurationProperties;
import com.mirario.institute.cas.site.federated.authentication.FederatedAuthenticationMetaDataPopulator;
import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory;
import com.mirario.institute.cas.site.federated.authentication.handler.support.FederatedAuthenticationHandler;
import com.mirario.institute.cas.site.federation.CasServerSaApiFederationManager;
import com.mirario.institute.cas.site.federation.FederationManager;
import com.mirario.institute.cas.site.federation.FederationRepository;
import com.mirario.institute.cas.site.federation.RedisFederationRepository;
import com.mirario.institute.cas.site.federation.RemoteFederationService;
import com.mirario.institute.cas.site.web.federation.FederationController;

import java.util.Map;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.AuthenticationMetaDataPopulator;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration("federatedAuthenticationCoreConfiguration")
@EnableConfigurationProperties({CasConfigurationProperties.class, CasServerConfigurationProperties.class})
public class FederatedAuthenticationCoreConfiguration {

    private static final Logger log = LoggerFactory.getLogger(FederatedAuthenticationCoreConfiguration.class);

    @Autowired
    private CasConfigurationProperties casProperties;

    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    @Autowired
    @Qualifier("personDirectoryPrincipalResolver")
    private PrincipalResolver personDirectoryPrincipalResolver;

    @Autowired
    private CasServerConfigurationProperties casServerProperties;

    @Autowired
    private ConfigManager configManager;

    @Autowired
    private AccountService accountService;

    // Refers to the bean declared by remoteFederationManager() below; it is handed to the client
    // factory as its federation manager.
    @Autowired
    @Qualifier("remoteFederationManager")
    private FederationManager federationManager;

    // Fallback Redis-backed repository, created only when no bean named redisFederationRepository
    // is already defined.
    @ConditionalOnMissingBean(name = "redisFederationRepository")
    @Bean
    public FederationRepository redisFederationRepository() {
        return new RedisFederationRepository();
    }

    // Created only when a bean named casServerSaApiFederationService exists. This method and
    // federationRepository() each build their own CasServerSaApiFederationManager, one exposed as
    // a manager and one as a repository.
    @Bean
    @ConditionalOnBean(name = "casServerSaApiFederationService")
    public FederationManager casServerSaApiFederationManager() {
        return new CasServerSaApiFederationManager();
    }

    @Bean
    @ConditionalOnBean(name = "casServerSaApiFederationService")
    public FederationRepository federationRepository() {
        return new CasServerSaApiFederationManager();
    }

    // DependsOn makes Spring initialise the userSaSecurityFederationRemote bean before this one;
    // the repository method below has the same ordering need.
    @Bean
    @DependsOn("userSaSecurityFederationRemote")
    public FederationManager remoteFederationManager() {
        return new RemoteFederationService();
    }

    @Bean
    @DependsOn("userSaSecurityFederationRemote")
    public FederationRepository remoteFederationRepository() {
        return new RemoteFederationService();
    }

    // Combines the CAS and site properties, the config manager, the account service and the remote
    // federation manager into the object that builds the clients.
    @Bean
    @ConditionalOnMissingBean(name = "federatedClientFactory")
    @RefreshScope
    public FederatedClientFactory federatedClientFactory() {
        return new FederatedClientFactory(
                casProperties,
                casServerProperties,
                configManager,
                accountService,
                federationManager
        );
    }

    /**
     * build FederatedClient
     */
    @RefreshScope
    @Bean
    public Map<String, FederatedClientFactory.FederatedClient> builtClients() {
        // Inside a @Configuration class this call goes through the configuration proxy, so it
        // returns the container's factory bean instead of constructing a new one.
        Map<String, FederatedClientFactory.FederatedClient> clients = federatedClientFactory().build();
        log.debug("The following clients are built: [{}]", clients);

        // An empty map only logs a warning and is still returned; the plan configurer then skips
        // registering the handler and populator.
        if (clients.isEmpty()) {
            log.warn("No delegated authentication clients are defined and/or configured");
        } else {
            log.info("Located and prepared [{}] delegated authentication client(s)", clients.size());
        }
        return clients;
    }

    @Bean
    public FederationController federationController() {
        return new FederationController();
    }

    @ConditionalOnMissingBean(name = "federatedPrincipalFactory")
    @Bean
    public PrincipalFactory federatedPrincipalFactory() {
        return new CasServerGlobalPrincipalFactory();
    }

    @ConditionalOnMissingBean(name = "federatedAuthenticationMetaDataPopulator")
    @Bean
    public AuthenticationMetaDataPopulator federatedAuthenticationMetaDataPopulator() {
        return new FederatedAuthenticationMetaDataPopulator();
    }

    @RefreshScope
    @Bean
    @ConditionalOnMissingBean(name = "federatedAuthenticationHandler")
    public AuthenticationHandler federatedAuthenticationHandler() {
        // The handler receives the client map, so it can only use clients that were built at
        // startup or on the last refresh.
        FederatedAuthenticationHandler h = new FederatedAuthenticationHandler(
                "federatedAuthentication",
                servicesManager,
                federatedPrincipalFactory(),
                builtClients());
        return h;
    }

    @ConditionalOnMissingBean(name = "federatedAuthenticationEventExecutionPlanConfigurer")
    @Bean
    public AuthenticationEventExecutionPlanConfigurer federatedAuthenticationEventExecutionPlanConfigurer() {
        return plan -> {
            // The check runs when CAS applies this configurer to its plan, not when the configurer
            // bean is created.
            if (!builtClients().isEmpty()) {
                log.info("Registering federated authentication clients...");
                // Principals produced by the federated handler are resolved through the person
                // directory resolver.
                plan.registerAuthenticationHandlerWithPrincipalResolver(federatedAuthenticationHandler(), personDirectoryPrincipalResolver);
                plan.registerMetadataPopulator(federatedAuthenticationMetaDataPopulator());
            }
        };
    }

}
