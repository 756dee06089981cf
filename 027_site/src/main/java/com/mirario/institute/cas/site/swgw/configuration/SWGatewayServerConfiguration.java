/*
 * Spring configuration that builds the HTTP stack for calls to the gateway server. It sets up a
 * pooled HttpClient request factory that can present a client certificate and use a custom trust
 * store, a RestTemplate built on that factory, and the IdTokenBlacklistAdminRemote that calls
 * through the template. If client authentication is enabled but the SSL setup throws, the factory
 * falls back to a plain pooled client, so startup continues without a client certificate.
 */
package com.mirario.institute.cas.site.swgw.configuration;

import com.mirario.institute.cas.site.swgw.remote.IdTokenBlacklistAdminRemote;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Bean 配置，初始化 SWGateway Server 连接
 */
@Configuration("swGatewayServerConfiguration")
public class SWGatewayServerConfiguration {

    private final static Logger log = LoggerFactory.getLogger(SWGatewayServerConfiguration.class);

    /**
     * Pool limits shared by both client variants: at most 2048 open connections in total and 512
     * to any single route.
     */
    private int maxConnTotal = 2048;
    private int maxConnPerRoute = 512;

    @Bean(name = "swGatewayServerSimpleClientHttpRequestFactory")
    public ClientHttpRequestFactory swGatewayServerSimpleClientHttpRequestFactory(
            @Value("${swgw.client-auth.enabled:false}") boolean enabled,
            @Value("${swgw.client-auth.key-password:}") String keyPassword,
            @Value("${swgw.client-auth.key-store:}") String keyStore,
            @Value("${swgw.client-auth.key-store-password:}") String keyStorePassword,
            @Value("${swgw.client-auth.trust-store:}") String trustStore,
            @Value("${swgw.client-auth.trust-store-password:}") String trustStorePassword) {

        if (enabled) {
            try {
                SSLContextBuilder sslContextBuilder = SSLContexts.custom();
                // Key material and trust material load independently, so either store may be left
                // empty. ResourceUtils.getFile accepts a classpath: location or a file path, and
                // unset passwords become empty char arrays.
                if (keyStore != null && !keyStore.isEmpty()) {
                    sslContextBuilder.loadKeyMaterial(ResourceUtils.getFile(keyStore),
                            keyStorePassword.toCharArray(), keyPassword.toCharArray());
                }
                if (trustStore != null && !trustStore.isEmpty()) {
                    sslContextBuilder.loadTrustMaterial(ResourceUtils.getFile(trustStore),
                            trustStorePassword.toCharArray());
                }

                SSLContext sslContext = sslContextBuilder.build();

                // The default hostname verifier still checks the server certificate against the
                // requested host name.
                SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext,
                        SSLConnectionSocketFactory.getDefaultHostnameVerifier());

                CloseableHttpClient httpClient = HttpClients.custom()
                        .setMaxConnTotal(maxConnTotal).setMaxConnPerRoute(maxConnPerRoute)
                        .setSSLSocketFactory(sslsf).build();

                HttpComponentsClientHttpRequestFactory factory =
                        new HttpComponentsClientHttpRequestFactory(httpClient);

                // Values are in milliseconds: a request waits at most 5 seconds to connect and 60
                // seconds for response data. The fallback factory below uses the same values.
                factory.setReadTimeout(60000);
                factory.setConnectTimeout(5000);

                return factory;

            } catch (Exception e) {
                // The exception is only printed to standard error, and execution continues to the
                // default client below.
                e.printStackTrace();
            }
        }


        // 未启用客户端认证或初始化失败时，使用默认配置
        CloseableHttpClient defaultHttpClient = HttpClients.custom().setMaxConnTotal(maxConnTotal)
                .setMaxConnPerRoute(maxConnPerRoute).build();
        HttpComponentsClientHttpRequestFactory factory =
                new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
        factory.setReadTimeout(60000);
        factory.setConnectTimeout(5000);

        return factory;
    }


    @Bean(name = "swGatewayServerRestTemplate")
    public RestTemplate swGatewayServerRestTemplate(
            ClientHttpRequestFactory swGatewayServerSimpleClientHttpRequestFactory) {
        // The factory parameter resolves to the bean above, so every request through this template
        // uses its pool, its timeouts and, when set up, its client certificate.
        return new RestTemplate(swGatewayServerSimpleClientHttpRequestFactory);
    }

    // 创建 IdTokenBlacklistAdminRemote 对象
    @Bean
    public IdTokenBlacklistAdminRemote idTokenBlacklistAdminRemote(
            RestTemplate swGatewayServerRestTemplate,
            @Value("${swgw.server.url:https://swgw.example}") String swgwServerUrl,
            @Value("${swgw.server.basic-auth:}") String swgwServerBasicAuth) {
        // The server URL and basic-auth value come from swgw.server.url and
        // swgw.server.basic-auth; the basic-auth value is empty when unset.
        IdTokenBlacklistAdminRemote idTokenBlacklistAdminRemote =
                new IdTokenBlacklistAdminRemote(swGatewayServerRestTemplate, swgwServerUrl,
                        swgwServerBasicAuth);
        log.info("SWGatewayServerConfiguration, idTokenBlacklistAdminRemote is {}",
                idTokenBlacklistAdminRemote);
        return idTokenBlacklistAdminRemote;
    }

}
