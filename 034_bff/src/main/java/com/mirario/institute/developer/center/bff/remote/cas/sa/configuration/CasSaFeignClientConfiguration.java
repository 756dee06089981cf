/*
 * Supplies the Feign HTTP client for the CAS admin client that names this class as its
 * configuration, built from the cas-sa.client-auth properties.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class CasSaFeignClientConfiguration {

	/**
	 * Every property has a default, so startup needs none of them: enabled falls back to false,
	 * and each key store or trust store setting falls back to an empty string.
	 */
	@Bean
	public Client feignClient(
			@Value("${cas-sa.client-auth.enabled:false}") boolean enabled,
			@Value("${cas-sa.client-auth.key-password:}") String keyPassword,
			@Value("${cas-sa.client-auth.key-store:}") String keyStore,
			@Value("${cas-sa.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${cas-sa.client-auth.trust-store:}") String trustStore,
			@Value("${cas-sa.client-auth.trust-store-password:}") String trustStorePassword) {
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
