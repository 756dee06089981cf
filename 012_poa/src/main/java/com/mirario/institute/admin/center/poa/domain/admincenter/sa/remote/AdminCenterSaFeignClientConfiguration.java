/*
 * Supplies the Feign HTTP Client that AuthnRemoteFeignClient names in its configuration attribute.
 * The Client is created only when client authentication is switched on. Key store and trust store
 * settings are read from admin-center-sa.client-auth properties, passed to FeignClientBuilder, and
 * the result is wrapped around Spring Cloud's Apache HTTP client factory and connection manager.
 */
package com.mirario.institute.admin.center.poa.domain.admincenter.sa.remote;

import com.mirario.institute.admin.center.poa.infrastructure.feign.FeignClientBuilder;

import feign.Client;

import org.apache.http.conn.HttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.commons.httpclient.ApacheHttpClientFactory;
import org.springframework.context.annotation.Bean;

public class AdminCenterSaFeignClientConfiguration {
    /**
     * When admin-center-sa.client-auth.enabled is absent or is anything other than "true", no bean
     * is made here and the Feign client uses whatever Client its context otherwise provides.
     */
    @Bean
    @ConditionalOnProperty(name ="admin-center-sa.client-auth.enabled", havingValue = "true", matchIfMissing = false)
    public Client feignClient(
            @Value("${admin-center-sa.client-auth.enabled:false}") boolean enabled,
            @Value("${admin-center-sa.client-auth.key-password:}") String keyPassword,
            @Value("${admin-center-sa.client-auth.key-store:}") String keyStore,
            @Value("${admin-center-sa.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${admin-center-sa.client-auth.trust-store:}") String trustStore,
            @Value("${admin-center-sa.client-auth.trust-store-password:}") String trustStorePassword,
            ApacheHttpClientFactory httpClientFactory,
            HttpClientConnectionManager httpClientConnectionManager) {

        // The bean condition means enabled is always true at this point. Store paths and passwords
        // that are not configured arrive as empty strings, not null.
        return FeignClientBuilder.builder()
                .enabled(enabled)
                .keyPassword(keyPassword)
                .keyStore(keyStore)
                .keyStorePassword(keyStorePassword)
                .trustStore(trustStore)
                .trustStorePassword(trustStorePassword)
                .build()
                .apacheHttpClient(httpClientFactory, httpClientConnectionManager);

    }
}
