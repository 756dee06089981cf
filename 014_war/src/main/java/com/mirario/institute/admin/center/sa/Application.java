package com.mirario.institute.admin.center.sa;

import com.mirario.institute.admin.center.common.trace.annotation.EnableTraceSpanTransmitRecvFilter;
import java.util.concurrent.Executor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * admin-center-sa: the admin center's back end (framework settings, personal settings, roles,
 * permissions, resources, configs, SPAs, images and the authn data for the gateway and the POA).
 */
@SpringBootApplication(scanBasePackages = "com.mirario.institute.admin.center")
@EntityScan("com.mirario.institute.admin.center")
@EnableJpaRepositories("com.mirario.institute.admin.center")
@EnableAsync
@EnableTraceSpanTransmitRecvFilter
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/** Runs the menu-access log listener. */
	@Bean
	public Executor logEventListenerExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		executor.setThreadNamePrefix("log-event-");
		return executor;
	}

}
