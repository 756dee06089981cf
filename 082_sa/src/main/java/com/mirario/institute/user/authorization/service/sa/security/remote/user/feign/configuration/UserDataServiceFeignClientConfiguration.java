/*
 * Registers a Feign Client bean for calls to user-data-service, built by the shared
 * FeignClientBuilder from six user-data-service.client-auth properties and returned as its Apache
 * HTTP client.
 */
package com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.configuration;

import com.mirario.institute.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserDataServiceFeignClientConfiguration {
	/**
	 * Every property has a default, so the bean is created even when none are set: enabled falls
	 * back to false and the store paths and passwords to empty strings.
	 */
	@Bean
	public Client feignClient(@Value("${user-data-service.client-auth.enabled:false}") boolean enabled,
              		@Value("${user-data-service.client-auth.key-password:}") String keyPassword,
              		@Value("${user-data-service.client-auth.key-store:}") String keyStore,
              		@Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword,
              		@Value("${user-data-service.client-auth.trust-store:}") String trustStore,
              		@Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword) {
		return FeignClientBuilder.builder()
			.enabled(enabled)
			.keyPassword(keyPassword)
			.keyStore(keyStore)
			.keyStorePassword(keyStorePassword)
			.trustStore(trustStore)
			.trustStorePassword(trustStorePassword)
			.build().apacheHttpClient();
	}
}
