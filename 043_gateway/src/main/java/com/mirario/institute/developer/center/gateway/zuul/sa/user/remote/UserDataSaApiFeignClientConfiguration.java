/*
 * Builds the HTTP client for both Feign clients that name this class as their configuration,
 * passing the client-auth properties to FeignClientBuilder and taking its Apache HTTP client.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.remote;

import com.mirario.institute.developer.center.gateway.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

/**
 * Spring Cloud OpenFeign registers this class in each named client's own context, so each client
 * gets its own Client bean built from the same properties.
 */
public class UserDataSaApiFeignClientConfiguration {
    
    /**
     * Every property has a default, so with none set, enabled is false and all store paths and
     * passwords are empty strings.
     */
    @Bean
    public Client feignClient(
        @Value("${user-data-service.client-auth.enabled:false}") boolean enabled,
        @Value("${user-data-service.client-auth.key-password:}") String keyPassword,
        @Value("${user-data-service.client-auth.key-store:}") String keyStore,
        @Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword,
        @Value("${user-data-service.client-auth.trust-store:}") String trustStore,
        @Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword
    ) {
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
