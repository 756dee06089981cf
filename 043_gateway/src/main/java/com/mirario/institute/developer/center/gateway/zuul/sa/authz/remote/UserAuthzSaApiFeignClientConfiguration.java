/*
 * Supplies the Feign HTTP client for the role lookup client, built from client-auth properties
 * under user-authorization-service. The enabled flag defaults to false and every store and
 * password value defaults to an empty string. With nothing configured, the builder therefore
 * receives client auth off and empty key and trust store settings.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.authz.remote;

import com.mirario.institute.developer.center.gateway.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserAuthzSaApiFeignClientConfiguration {

	@Bean
	public Client feignClient(@Value("${user-authorization-service.client-auth.enabled:false}") boolean enabled,
						@Value("${user-authorization-service.client-auth.key-password:}") String keyPassword,
						@Value("${user-authorization-service.client-auth.key-store:}") String keyStore,
						@Value("${user-authorization-service.client-auth.key-store-password:}") String keyStorePassword,
						@Value("${user-authorization-service.client-auth.trust-store:}") String trustStore,
						@Value("${user-authorization-service.client-auth.trust-store-password:}") String trustStorePassword) {
		return FeignClientBuilder.builder().enabled(enabled).keyPassword(keyPassword).keyStore(keyStore).keyStorePassword(keyStorePassword)
				.trustStore(trustStore).trustStorePassword(trustStorePassword).build()
				.apacheHttpClient();
	}
	
}
