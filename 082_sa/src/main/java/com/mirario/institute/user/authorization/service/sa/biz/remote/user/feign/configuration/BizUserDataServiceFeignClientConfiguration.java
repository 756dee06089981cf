/*
 * Creates the Feign HTTP client bean for calls to the user data service. Optional
 * client-certificate settings are read from properties and handed to FeignClientBuilder, whose
 * apacheHttpClient() result becomes the bean.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.feign.configuration;

import com.mirario.institute.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class BizUserDataServiceFeignClientConfiguration {

	/**
	 * Every setting has a default when its property is absent: client authentication falls back to
	 * false, and the store paths and passwords fall back to empty strings.
	 */
	@Bean
	public Client feignClient(
			@Value("${user-data-service.client-auth.enabled:false}") boolean enabled,
			@Value("${user-data-service.client-auth.key-password:}") String keyPassword,
			@Value("${user-data-service.client-auth.key-store:}") String keyStore,
			@Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${user-data-service.client-auth.trust-store:}") String trustStore,
			@Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword
			){

		return FeignClientBuilder.
				builder()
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
