/*
 * Spring configuration that assembles the login-history components. It defines three
 * RedisTemplates that store string keys and fastjson-encoded values over the shared
 * RedisConnectionFactory, and it wraps two of them in repository beans. LoginHistoryService
 * receives the Redis store, both repositories and two remote clients. The configuration also sets
 * up a bounded thread pool and the login event listener. Beans marked ConditionalOnMissingBean are
 * created only when no bean of that name exists yet, so another definition can replace them.
 */
package com.mirario.institute.cas.site.login.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.login.AccountLoginHistory;
import com.mirario.institute.cas.site.login.AccountUsedAgent;
import com.mirario.institute.cas.site.login.AccountUsedIp;
import com.mirario.institute.cas.site.login.event.listener.LoginCasEventListener;
import com.mirario.institute.cas.site.login.redis.AccountLoginHistoryRedis;
import com.mirario.institute.cas.site.login.redis.AccountTrustAgentRedisRepository;
import com.mirario.institute.cas.site.login.redis.AccountTrustIpRedisRepository;
import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedAgentRemote;
import com.mirario.institute.cas.site.login.remote.CasServerSaApiAccountUsedIpRemote;
import com.mirario.institute.cas.site.login.service.LoginHistoryService;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration("accountLoginHistoryConfiguration")
public class AccountLoginHistoryConfiguration {

	private static final Logger log = LoggerFactory.getLogger(AccountLoginHistoryConfiguration.class);

	/**
	 * String keys keep Redis keys readable, and the fastjson serializer is bound to
	 * AccountLoginHistory so reads come back as that class; hash keys and values use the same
	 * pair. Spring calls afterPropertiesSet on the returned template because RedisTemplate is an
	 * InitializingBean, so it is not called here.
	 */
	@Bean
	public RedisTemplate<String, AccountLoginHistory> accountLoginHistoryRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		log.info("accountLoginHistoryRedisTemplate");
		
    	RedisTemplate<String, AccountLoginHistory> redisTemplate = new RedisTemplate<String, AccountLoginHistory>();

		RedisSerializer<String> redisKeySerializer = new StringRedisSerializer();
		
    	RedisSerializer<AccountLoginHistory> redisValueSerializer = new FastJsonRedisSerializer<AccountLoginHistory>(AccountLoginHistory.class);
    	
		redisTemplate.setKeySerializer(redisKeySerializer); 
		redisTemplate.setValueSerializer(redisValueSerializer);
		redisTemplate.setHashKeySerializer(redisKeySerializer); 
		redisTemplate.setHashValueSerializer(redisValueSerializer);
		
		redisTemplate.setConnectionFactory(redisConnectionFactory);
    	
		return redisTemplate;
	}

    /**
     * Skipped when a bean named accountLoginHistoryRedis already exists, and otherwise built with
     * the no-argument constructor.
     */
    @ConditionalOnMissingBean(name = "accountLoginHistoryRedis")
    @Bean
    public AccountLoginHistoryRedis accountLoginHistoryRedis() {
    	return new AccountLoginHistoryRedis();
    }
    
    
	/**
	 * Same setup as the template above, with values serialized as AccountUsedAgent.
	 */
	@Bean
	public RedisTemplate<String, AccountUsedAgent> accountTrustAgentRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		log.info("accountTrustAgentRedisTemplate");
		
    	RedisTemplate<String, AccountUsedAgent> redisTemplate = new RedisTemplate<String, AccountUsedAgent>();

		RedisSerializer<String> redisKeySerializer = new StringRedisSerializer();
		
    	RedisSerializer<AccountUsedAgent> redisValueSerializer = new FastJsonRedisSerializer<AccountUsedAgent>(AccountUsedAgent.class);
    	
		redisTemplate.setKeySerializer(redisKeySerializer); 
		redisTemplate.setValueSerializer(redisValueSerializer);
		redisTemplate.setHashKeySerializer(redisKeySerializer); 
		redisTemplate.setHashValueSerializer(redisValueSerializer);
		
		redisTemplate.setConnectionFactory(redisConnectionFactory);
    	
		return redisTemplate;
	}

	/**
	 * Same pattern again, for AccountUsedIp values.
	 */
	@Bean
	public RedisTemplate<String, AccountUsedIp> accountTrustIpRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
		log.info("accountTrustIpRedisTemplate");
		
    	RedisTemplate<String, AccountUsedIp> redisTemplate = new RedisTemplate<String, AccountUsedIp>();

		RedisSerializer<String> redisKeySerializer = new StringRedisSerializer();
		
    	RedisSerializer<AccountUsedIp> redisValueSerializer = new FastJsonRedisSerializer<AccountUsedIp>(AccountUsedIp.class);
    	
		redisTemplate.setKeySerializer(redisKeySerializer); 
		redisTemplate.setValueSerializer(redisValueSerializer);
		redisTemplate.setHashKeySerializer(redisKeySerializer); 
		redisTemplate.setHashValueSerializer(redisValueSerializer);
		
		redisTemplate.setConnectionFactory(redisConnectionFactory);
    	
		return redisTemplate;
	}

    /**
     * The parameter is matched to the template bean for AccountUsedAgent values, so the repository
     * shares that template's serializers.
     */
    @ConditionalOnMissingBean(name = "accountTrustAgentRedisRepository")
	@Bean
	public AccountTrustAgentRedisRepository accountTrustAgentRedisRepository(
				RedisTemplate<String, AccountUsedAgent> accountTrustAgentRedisTemplate
			) {
		return new AccountTrustAgentRedisRepository(
				accountTrustAgentRedisTemplate
				);
	}

    /**
     * Built around the AccountUsedIp template, and skipped if a bean named
     * accountTrustIpRedisRepository exists.
     */
    @ConditionalOnMissingBean(name = "accountTrustIpRedisRepository")
	@Bean
	public AccountTrustIpRedisRepository accountTrustIpRedisRepository(
				RedisTemplate<String, AccountUsedIp> accountTrustIpRedisTemplate
			) {
		return new AccountTrustIpRedisRepository(
				accountTrustIpRedisTemplate
				);
	}

    /**
     * This bean is not conditional, so it is always defined. The two remote-client parameters must
     * be resolvable beans for this method to run.
     */
    @Bean
    public LoginHistoryService loginHistoryService(
    		AccountLoginHistoryRedis accountLoginHistoryRedis,
    		CasServerSaApiAccountUsedAgentRemote casServerSaApiAccountUsedAgentRemote,
    		CasServerSaApiAccountUsedIpRemote casServerSaApiAccountUsedIpRemote,
    		AccountTrustAgentRedisRepository accountTrustAgentRedisRepository,
    		AccountTrustIpRedisRepository accountTrustIpRedisRepository
			) {
        return new LoginHistoryService(
        		accountLoginHistoryRedis,
        		casServerSaApiAccountUsedAgentRemote,
        		casServerSaApiAccountUsedIpRemote,
        		accountTrustAgentRedisRepository,
        		accountTrustIpRedisRepository);
    }
    
    @Bean
	public Executor loginEventListenerExecutor() {
		ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
		// Sizing follows ThreadPoolExecutor rules: up to 10 threads run tasks, further tasks queue
		// up to 10,000, and only a full queue makes the pool grow toward 100 threads. With 10 busy
		// threads and a full queue, the next task starts an 11th thread. Once 100 threads are busy
		// and 10,000 tasks wait, AbortPolicy throws RejectedExecutionException to the submitter.
		threadPoolTaskExecutor.setCorePoolSize(10);
		// Lets even the 10 core threads end after sitting idle, so an idle pool can shrink to zero
		// threads.
		threadPoolTaskExecutor.setAllowCoreThreadTimeOut(true);
		threadPoolTaskExecutor.setMaxPoolSize(100);
		threadPoolTaskExecutor.setQueueCapacity(10000);
		threadPoolTaskExecutor.setThreadNamePrefix("login-event-listener-thread-pool-");
		threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
		// Creates the underlying pool now, so the executor can accept tasks as soon as it is
		// returned.
		threadPoolTaskExecutor.initialize();
		
		return threadPoolTaskExecutor;
	}
	
	/**
	 * Built with no arguments, so any collaborators it uses are not passed in here.
	 */
	@Bean
	public LoginCasEventListener loginCasEventListener() {
		return new LoginCasEventListener();
	}

}
