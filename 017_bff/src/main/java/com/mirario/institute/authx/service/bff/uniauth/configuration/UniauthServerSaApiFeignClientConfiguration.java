/*
 * Supplies the Feign Client bean used for calls to the uniAuth server SA API. Six client-auth
 * settings are read from configuration, passed unchanged to FeignClientBuilder, and the client
 * returned by its apacheHttpClient method becomes the bean.
 */
package com.mirario.institute.authx.service.bff.uniauth.configuration;

import com.mirario.institute.authx.service.bff.base.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UniauthServerSaApiFeignClientConfiguration {

    @Bean
    public Client feignClient(
            @Value("${uniAuth-server-sa-api.client-auth.enabled:false}") 
            boolean enabled,
            @Value("${uniAuth-server-sa-api.client-auth.key-password:}") 
            String keyPassword,
            @Value("${uniAuth-server-sa-api.client-auth.key-store:}") 
            String keyStore,
            @Value("${uniAuth-server-sa-api.client-auth.key-store-password:}") 
            String keyStorePassword,
            @Value("${uniAuth-server-sa-api.client-auth.trust-store:}") 
            String trustStore,
            @Value("${uniAuth-server-sa-api.client-auth.trust-store-password:}") 
            String trustStorePassword) {

        FeignClientBuilder feignClientBuilder = FeignClientBuilder.builder()
            .enabled(enabled)
            .keyPassword(keyPassword)
            .keyStore(keyStore)
            .keyStorePassword(keyStorePassword)
            .trustStore(trustStore)
            .trustStorePassword(trustStorePassword)
            .build();
        
        return feignClientBuilder.apacheHttpClient();
    }
}
