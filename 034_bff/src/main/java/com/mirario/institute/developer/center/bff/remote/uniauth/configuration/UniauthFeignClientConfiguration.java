/*
 * Supplies the HTTP Client bean for the uniauth-sa Feign client, built by the shared
 * FeignClientBuilder from the uniauth-sa.client-auth properties and backed by Apache HttpClient.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UniauthFeignClientConfiguration {

    /**
     * Every property has a default, false for enabled and empty for the store and password
     * settings, so the bean still builds when none of the uniauth-sa.client-auth keys are present.
     */
    @Bean
    public Client feignClient(
            @Value("${uniauth-sa.client-auth.enabled:false}") boolean enabled,
            @Value("${uniauth-sa.client-auth.key-password:}") String keyPassword,
            @Value("${uniauth-sa.client-auth.key-store:}") String keyStore,
            @Value("${uniauth-sa.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${uniauth-sa.client-auth.trust-store:}") String trustStore,
            @Value("${uniauth-sa.client-auth.trust-store-password:}") String trustStorePassword) {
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
