/*
 * Defines the Spring beans that keep account-role data in Redis. A template stores
 * SecurityAccountApplicationRolesRedisModel values as FastJson JSON under plain string keys, and a
 * refresh service writes through that template. A page refresh service is built on the distributed
 * lock and on the integer and string templates from SecurityRedisConfiguration. A cronjob receives
 * both services. Spring builds the beans in dependency order, so the template exists before the
 * refresh service, and both services exist before the cronjob.
 */
package com.mirario.institute.user.authorization.service.sa.security.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesPageRefreshService;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesPageRefreshServiceImpl;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesRefreshCronjob;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesRefreshService;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesRefreshServiceImpl;
import com.mirario.institute.user.authorization.service.sa.security.redislock.DistributedLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class RedisAccountRolesConfiguration {
    
    private static final Logger log = LoggerFactory.getLogger(RedisAccountRolesConfiguration.class);
    
    @Bean
    public RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate(
   		 RedisConnectionFactory redisConnectionFactory) {
    	 
    	// Each bean gets its own template instance, so these serializer settings do not leak into
    	// other RedisTemplate beans that share the same connection factory.
    	RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> template = new RedisTemplate<>();
        
    	RedisSerializer<String> string = new StringRedisSerializer();
    	// FastJson is bound to the model class, so reads come back as
    	// SecurityAccountApplicationRolesRedisModel instances rather than a generic JSON object.
    	FastJsonRedisSerializer<SecurityAccountApplicationRolesRedisModel> fj = 
    			new FastJsonRedisSerializer<>(SecurityAccountApplicationRolesRedisModel.class);
    	
        template.setKeySerializer(string);
		template.setValueSerializer(fj);
		// Hash keys and values get the same serializers as plain keys and values. Without these
		// two lines, hash operations would fall back to the template's default JDK serialization
		// and write bytes in a different format.
		template.setHashKeySerializer(string);
		template.setHashValueSerializer(fj);
		
        template.setConnectionFactory(redisConnectionFactory);
        
        log.info("RedisAccountServiceConfiguration.accountRolesRedisTemplate: {}", template);
        
        return template;
    }

	@Bean
	public RedisAccountRolesPageRefreshService redisAccountRolesPageRefreshService(
			DistributedLock distributedLock,
			@Qualifier("stringIntRedisTemplate") RedisTemplate<String, Integer> stringIntRedisTemplate, 
			@Qualifier("stringStringRedisTemplate") RedisTemplate<String, String> stringStringRedisTemplate) {
		return new RedisAccountRolesPageRefreshServiceImpl(distributedLock, stringIntRedisTemplate, stringStringRedisTemplate);
	}
    
    @Bean
    public RedisAccountRolesRefreshService redisAccountRolesRefreshService(
   		 RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate) {
    	 
        RedisAccountRolesRefreshService service = new RedisAccountRolesRefreshServiceImpl(accountRolesRedisTemplate);
        
        log.info("RedisAccountRolesConfiguration.redisAccountRolesRefreshService: {}", service);
        
        return service;
    }
    
    @Bean
    public RedisAccountRolesRefreshCronjob redisAccountRolesRefreshCronjob(
      		 RedisAccountRolesPageRefreshService redisAccountRolesPageRefreshService,
    		 RedisAccountRolesRefreshService redisAccountRolesRefreshService) {
    	
    	// The cronjob is not handed the lock itself; it reaches the lock only through the page
    	// refresh service built above.
    	RedisAccountRolesRefreshCronjob cronjob = new RedisAccountRolesRefreshCronjob(
    			redisAccountRolesPageRefreshService, redisAccountRolesRefreshService);
        
        log.info("RedisAccountRolesConfiguration.redisAccountRolesRefreshCronjob: {}", cronjob);
        
        return cronjob;
    }

}
