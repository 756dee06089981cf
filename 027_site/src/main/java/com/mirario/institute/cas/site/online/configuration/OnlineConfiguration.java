/*
 * Wires the online-user tracking beans. OnlineUserService gets the ticket-granting-ticket maximum
 * lifetime and remember-me time-to-kill from the CAS properties. A Redis template stores
 * OnlineUser values as FastJson under string keys. OnlineUserRedis is created only when no bean of
 * that name exists. OnlineCasEventListener handles its events on the thread pool defined here.
 */
package com.mirario.institute.cas.site.online.configuration;

import com.mirario.institute.cas.core.redis.serializer.FastJsonRedisSerializer;
import com.mirario.institute.cas.site.online.OnlineUser;
import com.mirario.institute.cas.site.online.event.listener.OnlineCasEventListener;
import com.mirario.institute.cas.site.online.redis.OnlineUserRedis;
import com.mirario.institute.cas.site.online.service.OnlineUserService;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.apereo.cas.CentralAuthenticationService;
import org.apereo.cas.configuration.CasConfigurationProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration("onlineConfiguration")
public class OnlineConfiguration {

    private static final Logger log = LoggerFactory.getLogger(OnlineConfiguration.class);

    @Autowired
    private CasConfigurationProperties casProperties;

    @Autowired
    @Qualifier("centralAuthenticationService")
    private CentralAuthenticationService centralAuthenticationService;

    @Bean
    public OnlineUserService onlineUserService() {
        // Both limits are read once, when the bean is created, and passed in as plain values, so
        // later changes to the properties do not reach the service.
        int maxTimeToLiveInSeconds = casProperties.getTicket().getTgt().getMaxTimeToLiveInSeconds();
        long defaultTimeToKillInSeconds = casProperties.getTicket().getTgt().getRememberMe().getTimeToKillInSeconds();
        return new OnlineUserService(centralAuthenticationService,
                maxTimeToLiveInSeconds, defaultTimeToKillInSeconds);
    }

    @Bean
    public RedisTemplate<String, OnlineUser> onlineUserRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        log.info("onlineUserRedisTemplate");
        // afterPropertiesSet is not called here; Spring calls it on the returned bean once the
        // connection factory is set.
        RedisTemplate<String, OnlineUser> template = new RedisTemplate<>();
        RedisSerializer<String> string = new StringRedisSerializer();
        FastJsonRedisSerializer<OnlineUser> fj = new FastJsonRedisSerializer<>(OnlineUser.class);
        template.setKeySerializer(string);
        template.setValueSerializer(fj);
        //使用StringRedisSerializer来序列化和反序列化redis的hash key值
        template.setHashKeySerializer(string);
        //使用FastJsonRedisSerializer来序列化和反序列化redis的hash value值
        template.setHashValueSerializer(fj);
        template.setConnectionFactory(redisConnectionFactory);
        return template;
    }

    /**
     * Another configuration can supply its own bean named onlineUserRedis in place of this
     * default.
     */
    @ConditionalOnMissingBean(name = "onlineUserRedis")
    @Bean
    public OnlineUserRedis onlineUserRedis() {
        return new OnlineUserRedis();
    }


    @Bean
    public Executor onlineEventListenerExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        threadPoolTaskExecutor.setCorePoolSize(10);
        threadPoolTaskExecutor.setAllowCoreThreadTimeOut(true);
        // A ThreadPoolExecutor adds threads beyond its core size only once the queue is full. So
        // at most 10 threads run until 10000 events are waiting, and only then does the pool grow
        // toward 100.
        threadPoolTaskExecutor.setMaxPoolSize(100);
        threadPoolTaskExecutor.setQueueCapacity(10000);
        threadPoolTaskExecutor.setThreadNamePrefix("online-event-listener-thread-pool-");
        // With 100 threads busy and the queue full, the next submission fails with an exception in
        // the publishing thread instead of running.
        threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        //线程池初始化
        threadPoolTaskExecutor.initialize();
        return threadPoolTaskExecutor;
    }

    @Bean
    public OnlineCasEventListener onlineCasEventListener() {
        return new OnlineCasEventListener();
    }

}
