/*
 * Supplies the Feign HTTP client used by the three user data service clients. FeignClientBuilder
 * builds it from the user-data-service.client-auth.* properties. Client authentication is off
 * unless enabled is set, and each key or trust store setting defaults to an empty string.
 */
package com.mirario.institute.user.authorization.service.poa.user.remote.configuration;

import com.mirario.institute.common.feign.FeignClientBuilder;

import feign.Client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

public class UserDataServiceFeignClientConfiguration {
    @Bean
    public Client feignClient(
    		@Value("${user-data-service.client-auth.enabled:false}") boolean enabled, 
    		@Value("${user-data-service.client-auth.key-password:}") String keyPassword, 
    		@Value("${user-data-service.client-auth.key-store:}") String keyStore, 
    		@Value("${user-data-service.client-auth.key-store-password:}") String keyStorePassword, 
    		@Value("${user-data-service.client-auth.trust-store:}") String trustStore, 
    		@Value("${user-data-service.client-auth.trust-store-password:}") String trustStorePassword
    		) {
    	return FeignClientBuilder.builder()
    			.enabled(enabled)
    			.keyPassword(keyPassword)
    			.keyStore(keyStore)
    			.keyStorePassword(keyStorePassword)
    			.trustStore(trustStore)
    			.trustStorePassword(trustStorePassword)
    			.build().apacheHttpClient();
    }
}
