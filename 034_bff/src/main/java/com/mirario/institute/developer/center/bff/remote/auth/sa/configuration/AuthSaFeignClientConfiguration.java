/*
 * Supplies the HTTP client used by every Feign interface that names this class as its
 * configuration. The client is built from the user-authz-sa.client-auth properties through
 * FeignClientBuilder, and its Apache-based client is returned.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class AuthSaFeignClientConfiguration {

    /**
     * Every property defaults to false or empty. With no settings, the builder receives
     * enabled=false and empty store paths and passwords.
     */
    @Bean
    public Client feignClient(
            @Value("${user-authz-sa.client-auth.enabled:false}") boolean enabled,
            @Value("${user-authz-sa.client-auth.key-password:}") String keyPassword,
            @Value("${user-authz-sa.client-auth.key-store:}") String keyStore,
            @Value("${user-authz-sa.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${user-authz-sa.client-auth.trust-store:}") String trustStore,
            @Value("${user-authz-sa.client-auth.trust-store-password:}") String trustStorePassword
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
