/*
 * Supplies a Feign Client bean built from the developer-center-sa.client-auth properties. The
 * enabled flag, key store, trust store and their passwords are handed to FeignClientBuilder, and
 * the built result produces an Apache HTTP client. Each placeholder has a default, so the bean can
 * be created even when none of these properties are set.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

/**
 * OpenFeign的Client配置
 */
public class DevSaFeignClientConfiguration {

    /**
     * Unset properties arrive as false or an empty string instead of failing the placeholder
     * lookup, and FeignClientBuilder decides what those empty values mean.
     */
    @Bean
    public Client feignClient(@Value("${developer-center-sa.client-auth.enabled:false}") boolean enabled,
                              @Value("${developer-center-sa.client-auth.key-password:}") String keyPassword,
                              @Value("${developer-center-sa.client-auth.key-store:}") String keyStore,
                              @Value("${developer-center-sa.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${developer-center-sa.client-auth.trust-store:}") String trustStore,
                              @Value("${developer-center-sa.client-auth.trust-store-password:}") String trustStorePassword) {
        // build() must run before apacheHttpClient(), which turns the collected settings into the
        // returned Client.
        return FeignClientBuilder
            .builder()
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
