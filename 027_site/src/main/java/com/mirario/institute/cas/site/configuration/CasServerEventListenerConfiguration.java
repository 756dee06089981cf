/*
 * Provides a named thread pool executor bean and registers two event listener beans, each created
 * with no constructor arguments.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.events.listener.CasServerCasEventListener;
import com.mirario.institute.cas.site.events.listener.CasServerRabbitMQSenderEventListener;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration("casServerEventListenerConfiguration")
public class CasServerEventListenerConfiguration {
    
    @Bean
    public Executor casServerEventListenerExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        // Under ThreadPoolExecutor's rules, up to 10 threads run first and further tasks then
        // queue up to 10000; only a full queue adds threads, up to 100. With 100 busy threads and
        // 10000 queued tasks, the next task is rejected with an exception by AbortPolicy.
        threadPoolTaskExecutor.setCorePoolSize(10);
        // Lets even the 10 core threads exit once idle past the keep-alive time, so an idle pool
        // can shrink to zero threads.
        threadPoolTaskExecutor.setAllowCoreThreadTimeOut(true);
        threadPoolTaskExecutor.setMaxPoolSize(100);
        threadPoolTaskExecutor.setQueueCapacity(10000);
        threadPoolTaskExecutor.setThreadNamePrefix("cas-server-event-listener-thread-pool-");
        threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        threadPoolTaskExecutor.initialize();
        return threadPoolTaskExecutor;
    }

    @Bean
    public CasServerCasEventListener casServerCasEventListener() {
        return new CasServerCasEventListener();
    }
    
    @Bean
    public CasServerRabbitMQSenderEventListener casServerRabbitMQSenderEventListener() {
        return new CasServerRabbitMQSenderEventListener();
    }
    
}
