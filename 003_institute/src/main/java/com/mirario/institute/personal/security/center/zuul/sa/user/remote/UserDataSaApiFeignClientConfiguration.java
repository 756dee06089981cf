/*
 * Provides the HTTP client for both Feign clients that name this class as their configuration,
 * passing the client-auth key store and trust store settings to FeignClientBuilder.
 */
package com.mirario.institute.personal.security.center.zuul.sa.user.remote;

import com.mirario.institute.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserDataSaApiFeignClientConfiguration {

    /**
     * Every property has a default, false for enabled and empty strings for the rest, so the bean
     * is created even when no client-auth settings are configured.
     */
    @Bean
    public Client feignClient(@Value("${user-data-service.client-auth.enabled:false}") boolean enabled, @Value("${user-data-service.client-auth.key-password:}") String keyPassword,  @Value("${user-data-service.client-auth.key-store:}") String keyStore, @Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword,  @Value("${user-data-service.client-auth.trust-store:}") String trustStore, @Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword) {
    	return FeignClientBuilder.builder().enabled(enabled).keyPassword(keyPassword).keyStore(keyStore).keyStorePassword(keyStorePassword).trustStore(trustStore).trustStorePassword(trustStorePassword).build().apacheHttpClient();
    }
	
}
