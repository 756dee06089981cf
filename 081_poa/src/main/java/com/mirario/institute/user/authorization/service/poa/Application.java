/*
 * Spring Boot entry point of the role service. Besides component scanning, it turns on JPA
 * repositories built on BaseJpaRepositoryImpl, Feign clients, scheduled jobs and licence control.
 */
package com.mirario.institute.user.authorization.service.poa;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;
import com.mirario.institute.license.EnableLicenseControl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * user-authorization-service-poa: the open API for role queries.
 */
@SpringBootApplication
@EnableJpaRepositories(repositoryBaseClass = BaseJpaRepositoryImpl.class)
@EnableFeignClients
@EnableScheduling
@EnableLicenseControl
public class Application {

	/**
	 * Starts the context, with the command-line arguments available as Spring properties.
	 */
	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

}
