/*
 * Builds a pooled Apache HttpClient request factory, wraps it in a RestTemplate, and hands that
 * template together with the configured verify URL to SecurityPasswordRemote.
 */
package com.mirario.institute.cas.site.configuration;

import com.mirario.institute.cas.site.password.remote.SecurityPasswordRemote;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration("securityPasswordRemoteConfiguration")
public class SecurityPasswordRemoteConfiguration {

    /**
     * Pool limits: up to 2048 open connections in total and 512 to any single route.
     */
    private int maxConnTotal = 2048;
    private int maxConnPerRoute = 512;

    @Bean
    public ClientHttpRequestFactory securityPasswordSimpleClientHttpRequestFactory() {
        CloseableHttpClient defaultHttpClient = HttpClients.custom()
                .setMaxConnTotal(maxConnTotal).setMaxConnPerRoute(maxConnPerRoute).build();
        HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
        // Both timeouts are 5000 ms, so a slow or unreachable verify service fails the call after
        // about 5 seconds.
        factory.setReadTimeout(5000);
        factory.setConnectTimeout(5000);
        return factory;
    }

    @Bean
    public RestTemplate securityPasswordRestTemplate(
            ClientHttpRequestFactory securityPasswordSimpleClientHttpRequestFactory
    ) {
        return new RestTemplate(securityPasswordSimpleClientHttpRequestFactory);
    }

    @Bean
    public SecurityPasswordRemote securityPasswordRemote(
            RestTemplate securityPasswordRestTemplate,
            @Value("${cas-server-site.security.password.verify.url:}") String securityPasswordVerifyUrl
    ) {
        return new SecurityPasswordRemote(securityPasswordRestTemplate, securityPasswordVerifyUrl);
    }

}
