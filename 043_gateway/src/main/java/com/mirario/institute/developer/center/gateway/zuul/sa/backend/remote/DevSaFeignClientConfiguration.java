/*
 * Supplies the Feign HTTP client for the developer-center clients that name this class, built from
 * client-auth properties under developer-center-sa. Client auth is off unless enabled is set, and
 * every store and password value defaults to an empty string.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote;

import com.mirario.institute.developer.center.gateway.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class DevSaFeignClientConfiguration {
	
	@Bean
	public Client feignClient(@Value("${developer-center-sa.client-auth.enabled:false}") boolean enabled,
						@Value("${developer-center-sa.client-auth.key-password:}") String keyPassword,
						@Value("${developer-center-sa.client-auth.key-store:}") String keyStore,
						@Value("${developer-center-sa.client-auth.key-store-password:}") String keyStorePassword,
						@Value("${developer-center-sa.client-auth.trust-store:}") String trustStore,
						@Value("${developer-center-sa.client-auth.trust-store-password:}") String trustStorePassword) {
		return FeignClientBuilder.builder().enabled(enabled).keyPassword(keyPassword).keyStore(keyStore).keyStorePassword(keyStorePassword)
				.trustStore(trustStore).trustStorePassword(trustStorePassword).build()
				.apacheHttpClient();
	}

}
