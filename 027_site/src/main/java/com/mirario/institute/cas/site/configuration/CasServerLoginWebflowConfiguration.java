/*
 * Wires the login side of the site into CAS. It declares submit, success, password-detection,
 * completion-check and identity-cookie actions for the webflow, a completion store with its
 * validator and controller, an RSA utility, and a servlet filter on /login that checks the
 * identity cookie. The injected CAS service factory and ticket registry support, with the site
 * properties, feed the action constructors. The validator built on the completion store is shared
 * by the controller and the completion-check action. configureWebflowExecutionPlan registers the
 * single login configurer so that CAS applies it to the login flow.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.common.util.RSAUtils;
import com.mirario.institute.cas.site.completed.redis.UserCompletedRedis;
import com.mirario.institute.cas.site.completed.service.UserCompletedValidator;
import com.mirario.institute.cas.site.completed.web.UserCompletedController;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.configuration.properties.CasServerConfigurationProperties;
import com.mirario.institute.cas.site.configuration.properties.IdentityCookieProperties;
import com.mirario.institute.cas.site.web.filter.CasServerIdentityCookieCheckFilter;
import com.mirario.institute.cas.site.web.flow.CasServerLoginWebflowConfigurer;
import com.mirario.institute.cas.site.web.flow.actions.CasServerIdentityCookieAction;
import com.mirario.institute.cas.site.web.flow.actions.CasServerLoginSuccessAction;
import com.mirario.institute.cas.site.web.flow.actions.CasServerSubmitAction;
import com.mirario.institute.cas.site.web.flow.actions.CasServerUserCompletedCheckAction;
import com.mirario.institute.cas.site.web.flow.actions.CasServerUserPasswordDetectAction;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.ticket.registry.TicketRegistrySupport;
import org.apereo.cas.util.CollectionUtils;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@Configuration("casServerLoginWebflowConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class CasServerLoginWebflowConfiguration implements CasWebflowExecutionPlanConfigurer {

    @Autowired
    private ConfigManager configManager;
    
    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    @Autowired
    @Qualifier("webApplicationServiceFactory")
    private ServiceFactory webApplicationServiceFactory;
    
    @Autowired
    @Qualifier("defaultTicketRegistrySupport")
    private TicketRegistrySupport ticketRegistrySupport;
    
    @Autowired
    private CasServerConfigurationProperties casServerProperties;
    
    @Autowired
    private FlowBuilderServices flowBuilderServices;
    
    @Autowired
    @Qualifier("loginFlowRegistry")
    private FlowDefinitionRegistry loginFlowDefinitionRegistry;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private CasConfigurationProperties casProperties;
    
    /**
     * Declared as a bean with a default constructor so components can receive it by injection.
     */
    @Bean
    public RSAUtils rsaUtils() {
        RSAUtils rsaUtils = new RSAUtils();
        return rsaUtils;
    }
    
    @RefreshScope
    @Bean
    public Action casServerSubmitAction() {
        return new CasServerSubmitAction();
    }
    
    @RefreshScope
    @Bean
	public Action casServerLoginSuccessAction() {
        return new CasServerLoginSuccessAction();
	}
    
    /**
     * Built with the server prefix, the configuration manager, the service factory and the ticket
     * lookup support. Refresh scope re-creates it after a configuration refresh, which re-reads
     * the prefix.
     */
    @RefreshScope
    @Bean
    public Action casServerUserPasswordDetectAction() {
        return new CasServerUserPasswordDetectAction(casProperties.getServer().getPrefix(), configManager, webApplicationServiceFactory, ticketRegistrySupport);
    }
    
    @Bean
    public UserCompletedRedis userCompletedRedis() {
        return new UserCompletedRedis();
    }
    
    /**
     * The call to userCompletedRedis() goes through the configuration proxy, so the validator
     * wraps the store singleton the container exposes, not a second instance.
     */
    @Bean
    public UserCompletedValidator userCompletedValidator() {
    	return new UserCompletedValidator(userCompletedRedis());
    }
    
    /**
     * The cookie generator and ticket registry are parameters resolved from the container. The
     * validator again comes from the container through the proxied call, so the controller and the
     * completion-check action share one validator.
     */
    @Bean
    public UserCompletedController userCompletedController(
            final CookieRetrievingCookieGenerator ticketGrantingTicketCookieGenerator,final TicketRegistry ticketRegistry) {
    	return new UserCompletedController(ticketGrantingTicketCookieGenerator, ticketRegistry, userCompletedValidator());
    }

    @RefreshScope
    @Bean
    public Action casServerUserCompletedCheckAction() {
        return new CasServerUserCompletedCheckAction(casProperties.getServer().getPrefix(),configManager, webApplicationServiceFactory, ticketRegistrySupport, userCompletedValidator());
    }
    
    @RefreshScope
    @Bean
    public Action casServerIdentityCookieAction() {
        // All six cookie attributes are read from the identity-cookie section of the site
        // properties when the action is created. Under refresh scope, a refresh rebuilds the
        // action with the current values.
        IdentityCookieProperties identityCookie = casServerProperties.getIdentityCookie();
        
        return new CasServerIdentityCookieAction(
                identityCookie.getName(),
                identityCookie.getPath(),
                identityCookie.getDomain(),
                identityCookie.getMaxAge(),
                identityCookie.isSecure(),
                identityCookie.isHttpOnly());
    }

    @Bean
    public FilterRegistrationBean casServerIdentityCookieCheckFilter(@Value("${cas-server-site.identity.trace.mode:NONE}") String identityTraceMode) {
        
        IdentityCookieProperties identityCookie = casServerProperties.getIdentityCookie();
        
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(new CasServerIdentityCookieCheckFilter());
        bean.setUrlPatterns(CollectionUtils.wrap("/login"));//指定拦截哪个url
        bean.setName("CAS Server Identity Cookie Check Filter");
        // Integer.MIN_VALUE is the highest precedence in Spring ordering, so this filter runs
        // ahead of other ordered filters on /login.
        bean.setOrder(Integer.MIN_VALUE);//设置过滤器的加载顺序
        Map<String, String> initParams = new HashMap<String, String>();
        // The prefix parameter is added only when it is not blank, so the filter must cope with
        // its absence. For example, an empty server prefix leaves casServerPrefix out of the map
        // entirely.
        if (StringUtils.isNotBlank(casProperties.getServer().getPrefix())) {
            initParams.put("casServerPrefix", casProperties.getServer().getPrefix());
        }
        if (StringUtils.isNotBlank(identityTraceMode)) {
            initParams.put("identityTraceMode", identityTraceMode);
        }
        
        // The cookie name is put unconditionally, so a missing name becomes a null value in the
        // map rather than an absent key.
        initParams.put("identityCookieName", identityCookie.getName());
        
        bean.setInitParameters(initParams);
        return bean;
    }

    @ConditionalOnMissingBean(name = "casServerSubmitWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer casServerSubmitWebflowConfigurer() {
        return new CasServerLoginWebflowConfigurer(flowBuilderServices, loginFlowDefinitionRegistry, applicationContext, casProperties);
    }

    @Override
    public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
        // The proxied call returns the container's configurer bean, which CAS then applies to the
        // login flow.
        plan.registerWebflowConfigurer(casServerSubmitWebflowConfigurer());
    }

}
