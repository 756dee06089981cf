/*
 * Supplies the Feign HTTP client for clients that name this class as their configuration, such as
 * the bucket and user clients in this package group. The settings come from the
 * minio-sa.client-auth properties and go to FeignClientBuilder, and its Apache HTTP client is
 * returned.
 */
package com.mirario.institute.developer.center.bff.remote.minio.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class MinioSaFeignClientConfiguration {

    /**
     * Every property has a default, so this bean still builds when none is set: enabled is false
     * and each key store and password value is an empty string.
     */
    @Bean
    public Client feignClient(
            @Value("${minio-sa.client-auth.enabled:false}") boolean enabled,
            @Value("${minio-sa.client-auth.key-password:}") String keyPassword,
            @Value("${minio-sa.client-auth.key-store:}") String keyStore,
            @Value("${minio-sa.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${minio-sa.client-auth.trust-store:}") String trustStore,
            @Value("${minio-sa.client-auth.trust-store-password:}") String trustStorePassword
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
