/*
 * Builds the Feign HTTP client used by SecurityRoleRemoteFeignClient from client-auth properties.
 */
package com.mirario.institute.personal.security.center.zuul.sa.authz.remote;

import com.mirario.institute.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserAuthzSaApiFeignClientConfiguration {

	/**
	 * Every property has a default, false or an empty string, so the bean builds even when no
	 * client-auth settings exist. FeignClientBuilder decides how the enabled flag and any empty
	 * key or trust store values are handled. The Client it returns is what carries every request
	 * made by the role lookup client.
	 */
	@Bean
	public Client feignClient(
			@Value("${user-authorization-service.client-auth.enabled:false}") boolean enabled,
			@Value("${user-authorization-service.client-auth.key-password:}") String keyPassword,
			@Value("${user-authorization-service.client-auth.key-store:}") String keyStore,
			@Value("${user-authorization-service.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${user-authorization-service.client-auth.trust-store:}") String trustStore,
			@Value("${user-authorization-service.client-auth.trust-store-password:}") String trustStorePassword
		) {
		
	  FeignClientBuilder builder = 
			FeignClientBuilder.builder()
				.enabled(enabled)
				.keyPassword(keyPassword)
				.keyStore(keyStore)
				.keyStorePassword(keyStorePassword)
				.trustStore(trustStore)
				.trustStorePassword(trustStorePassword)
				.build();
	  
	  return builder.apacheHttpClient();
	}
}
