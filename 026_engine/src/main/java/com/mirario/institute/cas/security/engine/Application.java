/*
 * Starts the security engine as a Spring Boot application with Feign clients enabled. Entity and
 * repository scanning covers all of com.mirario.institute.cas, so the shared domain entities, such
 * as AuthenticationLog, are found alongside the engine's own.
 */
package com.mirario.institute.cas.security.engine;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * security-engine: consumes the CAS server's login, SSO and service access events.
 */
@SpringBootApplication
@EnableFeignClients
@EntityScan("com.mirario.institute.cas")
@EnableJpaRepositories("com.mirario.institute.cas")
public class Application {

	/**
	 * Spring Boot also reads the arguments as property overrides, for example
	 * --security-engine.security-strategy.id=2.
	 */
	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
