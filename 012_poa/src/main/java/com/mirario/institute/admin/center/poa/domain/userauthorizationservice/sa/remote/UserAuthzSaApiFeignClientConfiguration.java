/*
 * Supplies the Feign HTTP Client that SecurityRoleRemoteFeignClient names in its configuration
 * attribute. The Client is built only when user-authorization-service.client-auth.enabled is
 * "true". Key store and trust store settings are read from user-authorization-service.client-auth
 * properties, passed to FeignClientBuilder, and wrapped around Spring Cloud's Apache HTTP client
 * factory and connection manager.
 */
package com.mirario.institute.admin.center.poa.domain.userauthorizationservice.sa.remote;

import com.mirario.institute.admin.center.poa.infrastructure.feign.FeignClientBuilder;

import feign.Client;

import org.apache.http.conn.HttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.commons.httpclient.ApacheHttpClientFactory;
import org.springframework.context.annotation.Bean;

public class UserAuthzSaApiFeignClientConfiguration {
    /**
     * If the property is missing or not "true", this bean is skipped and the client falls back to
     * the Client otherwise present in its context.
     */
    @Bean
    @ConditionalOnProperty(name = "user-authorization-service.client-auth.enabled", havingValue = "true", matchIfMissing = false)
    public Client feignClient(
            @Value("${user-authorization-service.client-auth.enabled:false}") boolean enabled,
            @Value("${user-authorization-service.client-auth.key-password:}") String keyPassword,
            @Value("${user-authorization-service.client-auth.key-store:}") String keyStore,
            @Value("${user-authorization-service.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${user-authorization-service.client-auth.trust-store:}") String trustStore,
            @Value("${user-authorization-service.client-auth.trust-store-password:}") String trustStorePassword,
            ApacheHttpClientFactory httpClientFactory,
            HttpClientConnectionManager httpClientConnectionManager) {

        // Because of the bean condition, enabled is always true here. Unset store paths and
        // passwords are passed on as empty strings rather than null.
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
