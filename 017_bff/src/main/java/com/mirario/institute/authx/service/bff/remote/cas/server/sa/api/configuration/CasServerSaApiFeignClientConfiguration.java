/*
 * Builds the Feign HTTP client for calls to cas-server-sa-api from the
 * cas-server-sa-api.client-auth.* properties. Each property has a default (client auth off, empty
 * stores and passwords), so the bean is created even when none is set.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration;

import com.mirario.institute.authx.service.bff.base.feign.FeignClientBuilder;

import feign.Client;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class CasServerSaApiFeignClientConfiguration {

	@Bean
	public Client feignClient(
			@Value("${cas-server-sa-api.client-auth.enabled:false}") boolean enabled,
			@Value("${cas-server-sa-api.client-auth.key-password:}") String keyPassword,
			@Value("${cas-server-sa-api.client-auth.key-store:}") String keyStore,
			@Value("${cas-server-sa-api.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${cas-server-sa-api.client-auth.trust-store:}") String trustStore,
			@Value("${cas-server-sa-api.client-auth.trust-store-password:}") String trustStorePassword) {

		// FeignClientBuilder decides how enabled and the key and trust stores shape the client
		// that apacheHttpClient() returns.
		return FeignClientBuilder.builder()
				.enabled(enabled)
				.keyPassword(keyPassword)
				.keyStore(keyStore)
				.keyStorePassword(keyStorePassword)
				.trustStore(trustStore)
				.trustStorePassword(trustStorePassword)
				.build()
				.apacheHttpClient();
	}
	
}
