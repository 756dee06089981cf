/*
 * Supplies the HTTP client that Feign uses for calls to the CAS server site, built from six
 * cas-server-site.client-auth properties passed to FeignClientBuilder. FederatedRemoteFeignClient
 * names this class as its configuration, so the bean serves that client's own context.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.site.configuration;

import com.mirario.institute.personal.security.center.bff.base.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class CasServerSiteFeignClientConfiguration {

    /**
     * Each property has a default, false for the switch and an empty string for the rest, so a
     * missing setting never blocks startup. How empty store paths or passwords are handled is left
     * to FeignClientBuilder.
     */
    @Bean
    public Client feignClient(@Value("${cas-server-site.client-auth.enabled:false}") boolean enabled,
                              @Value("${cas-server-site.client-auth.key-password:}") String keyPassword,
                              @Value("${cas-server-site.client-auth.key-store:}") String keyStore,
                              @Value("${cas-server-site.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${cas-server-site.client-auth.trust-store:}") String trustStore,
                              @Value("${cas-server-site.client-auth.trust-store-password:}") String trustStorePassword) {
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
