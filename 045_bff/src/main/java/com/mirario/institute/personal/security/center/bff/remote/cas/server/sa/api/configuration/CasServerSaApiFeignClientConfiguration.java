/*
 * Supplies the Feign HTTP client for the cas-server-sa-api clients that name this class as their
 * configuration. It reads six client-auth properties, passes all of them to FeignClientBuilder,
 * and returns the Apache HTTP client that the builder produces.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

import com.mirario.institute.personal.security.center.bff.base.feign.FeignClientBuilder;

import feign.Client;

/**
 * 访问cas-server-sa-api 服务的 Feign 客户端（cas-server-sa-api.client-auth.enabled 时使用客户端证书）
 */
public class CasServerSaApiFeignClientConfiguration {

    /**
     * Every property has a default after the colon. enabled falls back to false and the five store
     * and password values fall back to empty strings, so this bean can be created when none of
     * them is configured.
     */
    @Bean
    public Client feignClient(@Value("${cas-server-sa-api.client-auth.enabled:false}") boolean enabled,
                              @Value("${cas-server-sa-api.client-auth.key-password:}") String keyPassword,
                              @Value("${cas-server-sa-api.client-auth.key-store:}") String keyStore,
                              @Value("${cas-server-sa-api.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${cas-server-sa-api.client-auth.trust-store:}") String trustStore,
                              @Value("${cas-server-sa-api.client-auth.trust-store-password:}") String trustStorePassword) {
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
