/*
 * Boots the authorization service as a Spring Boot application and registers the beans it shares.
 * Component scanning covers the whole service package. JPA repository scanning is narrowed to the
 * sa package, and a package-name pattern skips the per-database repository subpackages. The class
 * annotations turn on Feign clients, async execution, scheduling and caching. The bean methods
 * supply an event listener thread pool, a REST client, the key generator nested in the role sync
 * service, and this service's log callback.
 */
package com.mirario.institute.user.authorization.service.sa;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.callback.AuthxLogCallbackSa;
import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;
import com.mirario.institute.common.transmit.annotation.EnableSimpleUserTransmitFilter;
import com.mirario.institute.license.EnableLicenseControl;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.client.RestTemplate;

/**
 * user-authorization-service-sa. The per-database repositories are enabled by the
 * *ServiceConfiguration classes (institute.condition.database, MYSQL by default).
 */
@SpringBootApplication(scanBasePackages = "com.mirario.institute.user.authorization.service")
@EnableJpaRepositories(basePackages = "com.mirario.institute.user.authorization.service.sa", repositoryBaseClass = BaseJpaRepositoryImpl.class,
	excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ".*\\.repository\\.(mysql|oracle|dameng|kingbase)\\..*"))
@EnableFeignClients
@EnableAsync
@EnableScheduling
@EnableCaching
@EnableLicenseControl
@EnableSimpleUserTransmitFilter
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Bean
	public ThreadPoolTaskExecutor eventListenerExecutor() {
		// Returned without calling initialize(), because Spring initializes a
		// ThreadPoolTaskExecutor bean itself as an InitializingBean.
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// Five core threads, and the queue is unbounded by default, so extra tasks wait in the
		// queue instead of adding threads.
		executor.setCorePoolSize(5);
		executor.setThreadNamePrefix("event-listener-");
		return executor;
	}

	@Bean
	public RestTemplate syncRestTemplate() {
		return new RestTemplate();
	}

	@Bean
	public SyncRoleService.ApplicationKeyGenerator applicationKeyGenerator() {
		return new SyncRoleService.ApplicationKeyGenerator();
	}

	@Bean
	public AuthxLogCallback authxLogCallback() {
		return new AuthxLogCallbackSa();
	}

}
