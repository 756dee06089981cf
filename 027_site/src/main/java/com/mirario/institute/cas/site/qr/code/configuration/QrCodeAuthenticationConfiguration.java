/*
 * Spring configuration that wires QR code login into CAS. It builds a Redis template for QrCode
 * values, wraps it in RedisQrCodeStore, and hands that store to QrCodeController together with the
 * server prefix from the CAS properties. Separately, it creates the QR authentication handler with
 * its own principal factory and registers it in the CAS execution plan, paired with the person
 * directory principal resolver. The principal factory, handler and plan configurer beans are
 * skipped when a bean of the same name already exists.
 */
package com.mirario.institute.cas.site.qr.code.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.authentication.principal.CasServerGlobalPrincipalFactory;
import com.mirario.institute.cas.site.qr.code.QrCode;
import com.mirario.institute.cas.site.qr.code.QrCodeStore;
import com.mirario.institute.cas.site.qr.code.RedisQrCodeStore;
import com.mirario.institute.cas.site.qr.code.authentication.QrCodeAuthenticationHandler;
import com.mirario.institute.cas.site.qr.code.web.QrCodeController;

import org.apereo.cas.authentication.AuthenticationEventExecutionPlanConfigurer;
import org.apereo.cas.authentication.AuthenticationHandler;
import org.apereo.cas.authentication.principal.PrincipalFactory;
import org.apereo.cas.authentication.principal.PrincipalResolver;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.apereo.cas.services.ServicesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.thymeleaf.ThymeleafProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.thymeleaf.spring4.SpringTemplateEngine;

@Configuration("qrCodeAuthenticationConfiguration")
@EnableConfigurationProperties(CasConfigurationProperties.class)
public class QrCodeAuthenticationConfiguration {
	
	private static final Logger log = LoggerFactory.getLogger(QrCodeAuthenticationConfiguration.class);

    @Autowired
    private CasConfigurationProperties casProperties;
	
    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private SpringTemplateEngine springTemplateEngine;

    @Autowired
    private ThymeleafProperties thymeleafProperties;
    
    @Autowired
    @Qualifier("servicesManager")
    private ServicesManager servicesManager;

    /**
     * Paired with the QR handler when the handler is registered in the execution plan below.
     */
    @Autowired
    @Qualifier("personDirectoryPrincipalResolver")
    private PrincipalResolver personDirectoryPrincipalResolver;
    
    @Bean
    public RedisTemplate<String, QrCode> qrCodeRedisTemplate(RedisConnectionFactory redisConnectionFactory){
    	log.info("qrCodeRedisTemplate");
    	RedisTemplate<String, QrCode> template = new RedisTemplate<String, QrCode>();
    	
        // The raw cast adapts StringRedisSerializer to the declared generic type of the template.
        RedisSerializer<String> stringSerializer = (RedisSerializer)new StringRedisSerializer();  
        // Values are stored as JSON of the QrCode class, so a stored record reads back as a QrCode
        // only if that class maps to and from JSON through this serializer.
        FastJsonRedisSerializer<QrCode> fastJsonSerializer = new FastJsonRedisSerializer<QrCode>(QrCode.class);
    	
        //key经过StringRedisSerializer序列化后存入redis，QrCode类型的值经过FastJsonRedisSerializer序列化后存入redis
        template.setKeySerializer(stringSerializer);
        template.setValueSerializer(fastJsonSerializer);
        // Hash keys and values get the same serializers, so hash operations on this template use
        // the same formats as plain values.
        template.setHashKeySerializer(stringSerializer);
        template.setHashValueSerializer(fastJsonSerializer);
        
        // Spring calls afterPropertiesSet on the returned bean, and that step needs the connection
        // factory set here.
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }
    
    @Bean 
    public QrCodeStore redisQrCodeStore(RedisTemplate<String, QrCode> qrCodeRedisTemplate) {
    	
    	// The parameter name matches the template bean above, which lets Spring choose it by name
    	// if several RedisTemplate beans exist.
    	QrCodeStore redisQrCodeStore = new RedisQrCodeStore(qrCodeRedisTemplate);
		return redisQrCodeStore;
    }
    
	@Bean
	public QrCodeController casServerQRController(QrCodeStore redisQrCodeStore) {
		// The server prefix is read once, when the bean is created.
		return new QrCodeController(casProperties.getServer().getPrefix(), redisQrCodeStore);
    }
    
	@ConditionalOnMissingBean(name = "qrCodePrincipalFactory")
    @Bean
    public PrincipalFactory qrCodePrincipalFactory() {

        return new CasServerGlobalPrincipalFactory();
    }
	
    @ConditionalOnMissingBean(name = "qrCodeAuthenticationHandler")
    @Bean
    public AuthenticationHandler qrCodeAuthenticationHandler() {

        // Inside a Configuration class, the call to qrCodePrincipalFactory() is proxied and
        // returns the container's bean rather than a new instance; the last argument sets the
        // handler order to 1.
        return new QrCodeAuthenticationHandler( "qrCodeAuthenticationHandler", this.servicesManager, qrCodePrincipalFactory(), 1);
    }

    @ConditionalOnMissingBean(name = "qrCodeAuthenticationEventExecutionPlanConfigurer")
    @Bean
    public AuthenticationEventExecutionPlanConfigurer qrCodeAuthenticationEventExecutionPlanConfigurer(AuthenticationHandler qrCodeAuthenticationHandler) {

        // CAS invokes this lambda while it builds its authentication plan; the handler arrives as
        // a bean parameter rather than through a direct method call.
        return plan -> plan.registerAuthenticationHandlerWithPrincipalResolver(qrCodeAuthenticationHandler, this.personDirectoryPrincipalResolver);
    }

}
