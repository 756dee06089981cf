/*
 * Registers a bounded thread pool as the Executor bean authxLogEventListenerExecutor.
 */
package com.mirario.institute.authx.service.bff.authx.log.configuration;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration("authxLogConfiguration")
public class AuthxLogConfiguration {
	
    @Bean
    public Executor authxLogEventListenerExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        
        // The pool adds threads up to 10, then queues tasks. It grows toward 100 threads only once
        // 10000 tasks are queued. Beyond that, AbortPolicy throws RejectedExecutionException.
        threadPoolTaskExecutor.setCorePoolSize(10);
        // Idle core threads may time out too, so an unused pool can shrink to no threads.
        threadPoolTaskExecutor.setAllowCoreThreadTimeOut(true);
        threadPoolTaskExecutor.setMaxPoolSize(100);
        threadPoolTaskExecutor.setQueueCapacity(10000);
        threadPoolTaskExecutor.setThreadNamePrefix("authx-log-event-listener-thread-pool-");
        threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        threadPoolTaskExecutor.initialize();
        return threadPoolTaskExecutor;
    }
}
