/*
 * Builds the two beans that both authorization-service Feign clients pull in through their
 * configuration attribute. One is an Apache HTTP client that can present client certificates. The
 * other is a query map encoder that flattens map fields into bracketed parameter names.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration;

import com.mirario.institute.authx.service.bff.base.feign.FeignClientBuilder;

import feign.Client;
import feign.QueryMapEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.openfeign.support.PageableSpringQueryMapEncoder;
import org.springframework.context.annotation.Bean;

public class UserAuthzSaApiFeignClientConfiguration {

    /**
     * Each property has a default when missing: client auth is disabled, and the paths and
     * passwords are empty.
     */
    @Bean
    public Client feignClient(
            @Value("${user-authorization-service.client-auth.enabled:false}") boolean clientAuthEnabled,
            @Value("${user-authorization-service.client-auth.key-password:}") String clientAuthKeyPassword,
            @Value("${user-authorization-service.client-auth.key-store:}") String clientAuthKeyStore,
            @Value("${user-authorization-service.client-auth.key-store-password:}") String clientAuthKeyStorePassword,
            @Value("${user-authorization-service.client-auth.trust-store:}") String clientAuthTrustStore,
            @Value("${user-authorization-service.client-auth.trust-store-password:}") String clientAuthTrustStorePassword
    ) {
        // The builder gets all six settings before build, and apacheHttpClient then yields the
        // Feign Client used for every request of the clients naming this configuration.
        return FeignClientBuilder.builder()
                .enabled(clientAuthEnabled)
                .keyPassword(clientAuthKeyPassword)
                .keyStore(clientAuthKeyStore)
                .keyStorePassword(clientAuthKeyStorePassword)
                .trustStore(clientAuthTrustStore)
                .trustStorePassword(clientAuthTrustStorePassword)
                .build().apacheHttpClient();
    }

    /**
     * The query objects of the GET calls (@SpringQueryMap) go out as query parameters, their maps
     * (mapBean, orderBy) as name[key]=value, the form the service binds them from.
     */
    @Bean
    public QueryMapEncoder queryMapEncoder() {
        // Created once and shared by every encode call of the returned lambda.
        PageableSpringQueryMapEncoder beanEncoder = new PageableSpringQueryMapEncoder();
        return object -> {
            // LinkedHashMap keeps parameters in the order the bean encoder produced them.
            Map<String, Object> query = new LinkedHashMap<>();
            beanEncoder.encode(object).forEach((name, value) -> {
                // Only one level is flattened: a field orderBy holding {name: asc} becomes
                // orderBy[name]=asc, while a map nested inside it is put whole under its key. A
                // null value is not a Map, so it passes through under its own name.
                if (value instanceof Map) {
                    ((Map<?, ?>) value).forEach((key, item) -> query.put(name + "[" + key + "]", item));
                } else {
                    query.put(name, value);
                }
            });
            return query;
        };
    }
}
