/*
 * Supplies the Feign HTTP client for the log service by passing six client-auth properties to
 * FeignClientBuilder and returning the Apache HTTP client it builds; the enabled flag is passed
 * along with the key and trust store settings.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

import com.mirario.institute.personal.security.center.bff.base.feign.FeignClientBuilder;

import feign.Client;

/**
 * 访问authx-log 服务的 Feign 客户端（authx-log.client-auth.enabled 时使用客户端证书）
 */
public class AuthxLogApiFeignClientConfiguration {

    /**
     * Each placeholder has a default after the colon, so the bean still builds when none of the
     * properties is set: enabled becomes false and every store path and password becomes an empty
     * string.
     */
    @Bean
    public Client feignClient(@Value("${authx-log.client-auth.enabled:false}") boolean enabled,
                              @Value("${authx-log.client-auth.key-password:}") String keyPassword,
                              @Value("${authx-log.client-auth.key-store:}") String keyStore,
                              @Value("${authx-log.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${authx-log.client-auth.trust-store:}") String trustStore,
                              @Value("${authx-log.client-auth.trust-store-password:}") String trustStorePassword) {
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
