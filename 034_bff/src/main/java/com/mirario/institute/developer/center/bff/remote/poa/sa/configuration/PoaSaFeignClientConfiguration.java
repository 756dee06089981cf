/*
 * Supplies the HTTP client and error decoder that the global-config and metrics Feign clients name
 * as their configuration. The client bean passes client-auth settings, each read from a property
 * with a default, into the shared builder and returns its Apache HTTP client. The decoder turns
 * 4xx responses into an exception carrying the status, reason and body.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;
import com.mirario.institute.developer.center.bff.remote.poa.sa.exception.FeighErrorDecodeException;

import feign.Client;
import feign.Response;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class PoaSaFeignClientConfiguration {
    private static final Logger log = LoggerFactory.getLogger(PoaSaFeignClientConfiguration.class);

    /**
     * Every property has a default when unset: enabled is false, and each key store, trust store
     * and password is an empty string, so the bean is still created when no client-auth settings
     * are configured.
     */
    @Bean
    public Client feignClient(@Value("${poa-sa.client-auth.enabled:false}") boolean enabled,
                              @Value("${poa-sa.client-auth.key-password:}") String keyPassword,
                              @Value("${poa-sa.client-auth.key-store:}") String keyStore,
                              @Value("${poa-sa.client-auth.key-store-password:}") String keyStorePassword,
                              @Value("${poa-sa.client-auth.trust-store:}") String trustStore,
                              @Value("${poa-sa.client-auth.trust-store-password:}") String trustStorePassword) {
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

    @Bean
    public ErrorDecoder errorDecoder() {
        return new PoaSaFeignClientConfiguration.UserErrorDecoder();
    }

    public static class UserErrorDecoder implements ErrorDecoder {

        @Override
        public Exception decode(String methodKey, Response response) {
            Exception exception = null;

            // Only statuses 400 to 499 inclusive are decoded; for example, 404 enters this block
            // while 500 skips it.
            if (response.status() >= 400 && response.status() < 500) {
                try {
                    // The body stream is read fully as UTF-8 text once, so the same string can go
                    // both to the log and into the exception.
                    String resultStr = IOUtils.toString(response.body().asInputStream(), String.valueOf(StandardCharsets.UTF_8));
                    log.error("Request Error: Response Status is {}, Response Body is {}", response.status(), resultStr);
                    exception = new FeighErrorDecodeException(response.status(), response.reason(), resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return exception;
        }
    }
}
