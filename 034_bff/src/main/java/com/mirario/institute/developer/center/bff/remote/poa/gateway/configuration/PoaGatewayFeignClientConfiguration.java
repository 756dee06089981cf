/*
 * Configures Feign for clients that name this class, here the POA gateway client: an HTTP client
 * built from the poa-gateway.client-auth properties, plus an error decoder. When a response is an
 * error, UserErrorDecoder reads the body as text, logs the status and body, and packs status,
 * headers, reason and body into a PoaFeighErrorDecodeException. PoaGatewayRemoteFallbackFactory
 * inspects that exception to rebuild the response.
 */
package com.mirario.institute.developer.center.bff.remote.poa.gateway.configuration;

import com.mirario.institute.developer.center.bff.common.feign.FeignClientBuilder;
import com.mirario.institute.developer.center.bff.remote.poa.gateway.exception.PoaFeighErrorDecodeException;

import feign.Client;
import feign.Response;
import feign.codec.ErrorDecoder;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class PoaGatewayFeignClientConfiguration {

    private static final Logger log = LoggerFactory.getLogger(PoaGatewayFeignClientConfiguration.class);

    /**
     * Built the same way as the MinIO client, but from the poa-gateway properties; the defaults
     * are disabled and empty strings.
     */
    @Bean
    public Client feignClient(
            @Value("${poa-gateway.client-auth.enabled:false}") boolean enabled,
            @Value("${poa-gateway.client-auth.key-password:}") String keyPassword,
            @Value("${poa-gateway.client-auth.key-store:}") String keyStore,
            @Value("${poa-gateway.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${poa-gateway.client-auth.trust-store:}") String trustStore,
            @Value("${poa-gateway.client-auth.trust-store-password:}") String trustStorePassword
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

    @Bean
    public ErrorDecoder errorDecoder() {
        return new UserErrorDecoder();
    }

    public static class UserErrorDecoder implements ErrorDecoder {
        @Override
        public Exception decode(String methodKey, Response response) {
            Exception exception = null;
            try {
                // The body stream is read fully, once, here. String.valueOf(UTF_8) gives the
                // charset name that this IOUtils overload takes.
                String resultStr = IOUtils.toString(response.body().asInputStream(), String.valueOf(StandardCharsets.UTF_8));
                log.error("Request Error: Response Status is {}, Response Body is {}", response.status(), resultStr);
                exception = new PoaFeighErrorDecodeException(response.status(), response.headers(), response.reason(), resultStr);
            } catch (Exception e) {
                // If reading the body or building the exception fails, the error is printed and
                // null is returned in place of an exception.
                e.printStackTrace();
            }
            return exception;
        }
    }

}
