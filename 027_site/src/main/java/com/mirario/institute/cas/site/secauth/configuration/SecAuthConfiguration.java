/*
 * Registers the Spring beans for the sec login step: a webflow configurer that changes the CAS
 * login flow, two Redis templates that store string keys with FastJson-encoded values, a store
 * built on each template, a controller, and the detect and verify webflow actions. Spring builds
 * each Redis template first and passes it to its store bean as a method parameter. The three
 * injected CAS services below feed only the detect action, while the verify action takes no
 * dependencies. CAS calls configureWebflowExecutionPlan, which adds the configurer to the plan
 * that assembles the login flow.
 */
package com.mirario.institute.cas.site.secauth.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.secauth.silencestate.SecSilenceStateStore;
import com.mirario.institute.cas.site.secauth.state.SecState;
import com.mirario.institute.cas.site.secauth.state.SecStateStore;
import com.mirario.institute.cas.site.secauth.web.SecController;
import com.mirario.institute.cas.site.secauth.web.flow.SecDetectAction;
import com.mirario.institute.cas.site.secauth.web.flow.SecVerifyAction;
import com.mirario.institute.cas.site.secauth.web.flow.SecWebflowConfigurer;

import org.apereo.cas.authentication.AuthenticationServiceSelectionPlan;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.registry.TicketRegistrySupport;
import org.apereo.cas.web.flow.CasWebflowConfigurer;
import org.apereo.cas.web.flow.CasWebflowExecutionPlan;
import org.apereo.cas.web.flow.CasWebflowExecutionPlanConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.webflow.definition.registry.FlowDefinitionRegistry;
import org.springframework.webflow.engine.builder.support.FlowBuilderServices;
import org.springframework.webflow.execution.Action;

@Configuration("secConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class SecAuthConfiguration implements CasWebflowExecutionPlanConfigurer {
	private final static Logger log = LoggerFactory.getLogger(SecAuthConfiguration.class);

	/**
	 * The qualifier selects the registry named loginFlowRegistry, so the configurer edits the
	 * login flow rather than another registered flow.
	 */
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
     * This field and the two below are used only to construct secDetectAction.
     */
    @Autowired
    @Qualifier("defaultTicketRegistrySupport")
    private TicketRegistrySupport ticketRegistrySupport;
    
    @Autowired
	@Qualifier("authenticationServiceSelectionPlan")
    private AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies;
    
    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;
    
    /**
     * If the context already holds a bean named secWebflowConfigurer, this one is skipped, so
     * another module can supply its own flow changes.
     */
    @ConditionalOnMissingBean(name = "secWebflowConfigurer")
    @Bean
    public CasWebflowConfigurer secWebflowConfigurer() {
    	return new SecWebflowConfigurer(flowBuilderServices,
                loginFlowDefinitionRegistry,
                applicationContext,
                casProperties);
    }
    
    /**
     * Keys are plain strings and values are Long numbers encoded by FastJson. The same pair is set
     * for hash keys and hash values, so hash operations on this template use the same format as
     * simple values.
     */
    @Bean(name = "secSilenceStateRedisTemplate")
    public RedisTemplate<String, Long> secSilenceStateRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("secSilenceStateRedisTemplate");
        RedisTemplate<String, Long> template = new RedisTemplate<String, Long>();
        //Key（键），简单的key-value操作，StringRedisSerializer - 使用String的序列化方式
        RedisSerializer stringSerializer = new StringRedisSerializer();
        FastJsonRedisSerializer<Long> fastJsonRedisSerializer = new FastJsonRedisSerializer<Long>(Long.class);
        template.setKeySerializer(stringSerializer);
        template.setValueSerializer(fastJsonRedisSerializer); // Value
        template.setHashKeySerializer(stringSerializer); // Field
        template.setHashValueSerializer(fastJsonRedisSerializer); // Hash value
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }
    
    /**
     * The parameter name matches the bean name secSilenceStateRedisTemplate, which also lets
     * Spring tell it apart from the SecState template when matching by type alone would be
     * ambiguous.
     */
    @Bean
    public SecSilenceStateStore secSilenceStateStore(RedisTemplate<String, Long> secSilenceStateRedisTemplate) {
    	SecSilenceStateStore secSilenceStateStore = new SecSilenceStateStore(secSilenceStateRedisTemplate);
    	
    	return secSilenceStateStore;
    }
    
    /**
     * Same serializer layout as the Long template, but values decode to SecState objects.
     */
    @Bean(name = "secStateRedisTemplate")
    public RedisTemplate<String, SecState> secStateRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("secStateRedisTemplate");
        RedisTemplate<String, SecState> template = new RedisTemplate<String, SecState>();
        //Key（键），简单的key-value操作，StringRedisSerializer - 使用String的序列化方式
        RedisSerializer stringSerializer = new StringRedisSerializer();
        FastJsonRedisSerializer<SecState> fastJsonRedisSerializer = new FastJsonRedisSerializer<SecState>(SecState.class);
        template.setKeySerializer(stringSerializer);
        template.setValueSerializer(fastJsonRedisSerializer); // Value
        template.setHashKeySerializer(stringSerializer); // Field
        template.setHashValueSerializer(fastJsonRedisSerializer); // Hash value
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }
    
    @Bean
    public SecStateStore secStateStore(RedisTemplate<String, SecState> secStateRedisTemplate) {
    	SecStateStore secStateStore = new SecStateStore(secStateRedisTemplate);
    	
    	return secStateStore;
    }

	@Bean
	public SecController secController() {
		SecController secController = new SecController();
		return secController;
	}
	
    /**
     * RefreshScope lets Spring recreate this action when the context is refreshed, instead of
     * keeping one plain singleton for the whole run.
     */
    @RefreshScope
    @Bean
    public Action secDetectAction() {
    	return new SecDetectAction(this.ticketRegistrySupport, this.authenticationRequestServiceSelectionStrategies, this.servicesManager);
    }

    @RefreshScope
    @Bean
    public Action secVerifyAction() {
    	return new SecVerifyAction();
    }
    
	/**
	 * This call goes through the Spring configuration proxy, so the plan receives the container's
	 * configurer bean rather than a second instance.
	 */
	@Override
	public void configureWebflowExecutionPlan(CasWebflowExecutionPlan plan) {
		plan.registerWebflowConfigurer(secWebflowConfigurer());
	}

}
