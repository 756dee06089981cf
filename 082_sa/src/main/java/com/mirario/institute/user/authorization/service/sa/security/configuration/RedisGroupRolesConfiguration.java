/*
 * Defines the Spring beans that keep group-role data in Redis, following the same layout as the
 * account-role configuration. A template stores SecurityGroupApplicationRolesRedisModel values as
 * FastJson JSON under string keys, and a refresh service writes through it. A page refresh service
 * is built on the distributed lock and on the shared integer and string templates. A cronjob
 * receives both services. Dependency order makes Spring create the template first, then the
 * services, then the cronjob.
 */
package com.mirario.institute.user.authorization.service.sa.security.configuration;

import com.alibaba.fastjson.support.spring.FastJsonRedisSerializer;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesPageRefreshService;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesPageRefreshServiceImpl;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesRefreshCronjob;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesRefreshService;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesRefreshServiceImpl;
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
public class RedisGroupRolesConfiguration {
    
    private static final Logger log = LoggerFactory.getLogger(RedisGroupRolesConfiguration.class);
    
    @Bean
    public RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate(
   		 RedisConnectionFactory redisConnectionFactory) {
    	 
    	// Each bean has its own template instance, so the FastJson value settings apply only to
    	// group-role entries.
    	RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> template = new RedisTemplate<>();
        
    	RedisSerializer<String> string = new StringRedisSerializer();
    	// The serializer is typed to the group model, so values read back deserialize directly
    	// into SecurityGroupApplicationRolesRedisModel.
    	FastJsonRedisSerializer<SecurityGroupApplicationRolesRedisModel> fj = 
    			new FastJsonRedisSerializer<>(SecurityGroupApplicationRolesRedisModel.class);
    	
        template.setKeySerializer(string);
		template.setValueSerializer(fj);
		// Hash operations use the same string-key and JSON-value encoding as plain operations. If
		// these were left unset, hash entries would use the template's default JDK serialization
		// instead.
		template.setHashKeySerializer(string);
		template.setHashValueSerializer(fj);
		
        template.setConnectionFactory(redisConnectionFactory);
        
        log.info("RedisGroupServiceConfiguration.groupRolesRedisTemplate: {}", template);
        
        return template;
    }

	@Bean
	public RedisGroupRolesPageRefreshService redisGroupRolesPageRefreshService(
			DistributedLock distributedLock,
			@Qualifier("stringIntRedisTemplate") RedisTemplate<String, Integer> stringIntRedisTemplate, 
			@Qualifier("stringStringRedisTemplate") RedisTemplate<String, String> stringStringRedisTemplate) {
		return new RedisGroupRolesPageRefreshServiceImpl(distributedLock, stringIntRedisTemplate, stringStringRedisTemplate);
	}
    
    @Bean
    public RedisGroupRolesRefreshService redisGroupRolesRefreshService(
   		 RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate) {
    	 
        RedisGroupRolesRefreshService service = new RedisGroupRolesRefreshServiceImpl(groupRolesRedisTemplate);
        
        log.info("RedisGroupRolesConfiguration.redisGroupRolesRefreshService: {}", service);
        
        return service;
    }
    
    @Bean
    public RedisGroupRolesRefreshCronjob redisGroupRolesRefreshCronjob(
      		 RedisGroupRolesPageRefreshService redisGroupRolesPageRefreshService,
    		 RedisGroupRolesRefreshService redisGroupRolesRefreshService) {
    	
    	// The lock reaches the cronjob only indirectly, through the page refresh service passed in
    	// here.
    	RedisGroupRolesRefreshCronjob cronjob = new RedisGroupRolesRefreshCronjob(
    			redisGroupRolesPageRefreshService, redisGroupRolesRefreshService);
        
        log.info("RedisGroupRolesConfiguration.redisGroupRolesRefreshCronjob: {}", cronjob);
        
        return cronjob;
    }

}
