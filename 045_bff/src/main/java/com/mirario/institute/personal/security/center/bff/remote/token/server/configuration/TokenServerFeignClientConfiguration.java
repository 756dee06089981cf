/*
 * Supplies the HTTP client that Feign uses for calls to the token server, built from six
 * token-server.client-auth properties passed to FeignClientBuilder.
 * TokenFederatedRemoteFeignClient names this class as its configuration, so the bean belongs to
 * that client's own context.
 */
package com.mirario.institute.personal.security.center.bff.remote.token.server.configuration;

import com.mirario.institute.personal.security.center.bff.base.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class TokenServerFeignClientConfiguration {

    /**
     * Mirrors the CAS site configuration under the token-server prefix, so each remote can have
     * its own key and trust stores. The defaults of false and empty strings let the application
     * start with no client-auth settings at all.
     */
    @Bean
    public Client feignClient(@Value("${token-server.client-auth.enabled:false}") boolean enabled,
                              @Value("${token-server.client-auth.key-password:}") String keyPassword,
                              @Value("${token-server.client-auth.key-store:}") String keyStore,
                              @Value("${token-server.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${token-server.client-auth.trust-store:}") String trustStore,
                              @Value("${token-server.client-auth.trust-store-password:}") String trustStorePassword) {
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
