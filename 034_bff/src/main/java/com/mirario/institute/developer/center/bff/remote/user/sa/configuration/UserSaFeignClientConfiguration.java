/*
 * Provides the HTTP client behind the user data service Feign clients, built from the
 * user-sa.client-auth settings. The class has no @Configuration annotation, so it takes effect
 * only through the configuration attribute of the @FeignClient declarations that name it.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserSaFeignClientConfiguration {

    /**
     * Every setting has a default: client auth is off, and each store path and password is empty
     * when its property is absent.
     */
    @Bean
    public Client feignClient(
        // user-sa.client-auth.enabled
        @Value("${user-sa.client-auth.enabled:false}") boolean enabled,
        // user-sa.client-auth.key-password
        @Value("${user-sa.client-auth.key-password:}") String keyPassword,
        // user-sa.client-auth.key-store
        @Value("${user-sa.client-auth.key-store:}") String keyStore,
        // user-sa.client-auth.key-store-password
        @Value("${user-sa.client-auth.key-store-password:}") String keyStorePassword,
        // user-sa.client-auth.trust-store
        @Value("${user-sa.client-auth.trust-store:}") String trustStore,
        // user-sa.client-auth.trust-store-password
        @Value("${user-sa.client-auth.trust-store-password:}") String trustStorePassword) {
        
        // All six values go to FeignClientBuilder unchanged; the Client that apacheHttpClient()
        // returns carries every request of the clients using this configuration.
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
