/*
 * Supplies the Feign HTTP client for the user-data-service clients that name this class as their
 * configuration. It reads six client-auth properties, passes all of them to FeignClientBuilder,
 * and returns the Apache HTTP client that the builder produces.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

import com.mirario.institute.personal.security.center.bff.base.feign.FeignClientBuilder;

import feign.Client;

/**
 * 访问user-data-service 服务的 Feign 客户端（user-data-service.client-auth.enabled 时使用客户端证书）
 */
public class UserDataSaApiFeignClientConfiguration {

    /**
     * Every property has a default after the colon. enabled falls back to false and the five store
     * and password values fall back to empty strings, so this bean can be created when none of the
     * user-data-service client-auth settings is configured.
     */
    @Bean
    public Client feignClient(@Value("${user-data-service.client-auth.enabled:false}") boolean enabled,
                              @Value("${user-data-service.client-auth.key-password:}") String keyPassword,
                              @Value("${user-data-service.client-auth.key-store:}") String keyStore,
                              @Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${user-data-service.client-auth.trust-store:}") String trustStore,
                              @Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword) {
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
