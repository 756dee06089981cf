/*
 * Supplies the HTTP Client bean used by TtcRemoteClient, built by the shared FeignClientBuilder
 * from the ttc.client-auth properties and backed by Apache HttpClient.
 */
package com.mirario.institute.developer.center.bff.remote.ttc.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class TtcFeignClientConfiguration {

    @Bean
    public Client feignClient(
            @Value("${ttc.client-auth.enabled:false}") boolean enabled,
            @Value("${ttc.client-auth.key-password:}") String keyPassword,
            @Value("${ttc.client-auth.key-store:}") String keyStore,
            @Value("${ttc.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${ttc.client-auth.trust-store:}") String trustStore,
            @Value("${ttc.client-auth.trust-store-password:}") String trustStorePassword) {
        // With no properties set, the builder gets enabled=false and an empty value for every key
        // and trust store setting; how those are used is decided inside FeignClientBuilder.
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
