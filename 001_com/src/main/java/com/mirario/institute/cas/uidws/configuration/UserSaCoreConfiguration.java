/*
 * Builds the HTTP client stack used to call the user-data service. When client auth is enabled,
 * the request factory bean builds an SSL context from an optional key store and trust store and
 * gives it to a pooled Apache HttpClient. When it is disabled, or on any loading error, it falls
 * back to a pooled client with default TLS settings. The RestTemplate bean wraps whichever factory
 * was produced.
 */
package com.mirario.institute.cas.uidws.configuration;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.web.client.RestTemplate;

@Configuration("userSaCoreConfiguration")
public class UserSaCoreConfiguration  {

    // 连接池最大连接数
    private int maxConnTotal = 2048;

    // 每个路由的最大连接数
    private int maxConnPerRoute = 512;
    
    @Bean
    public ClientHttpRequestFactory userSaSimpleClientHttpRequestFactory(
        @Value("${user-data-service-sa-api.client-auth.enabled:false}") boolean enabled
        , @Value("${user-data-service-sa-api.client-auth.key-password:}") String keyPassword
        , @Value("${user-data-service-sa-api.client-auth.key-store:}") String keyStore
        , @Value("${user-data-service-sa-api.client-auth.key-store-password:}") String keyStorePassword
        , @Value("${user-data-service-sa-api.client-auth.trust-store:}") String trustStore
        , @Value("${user-data-service-sa-api.client-auth.trust-store-password:}") String trustStorePassword
    ) {

        if (enabled) {
            // 加载证书，支持普通路径和类路径（classpath:）
            try {
            	SSLContextBuilder sslContextBuilder = SSLContexts.custom();

            	// With no key store the client presents no certificate of its own.
            	if( (keyStore != null && !keyStore.isEmpty())) {
            		sslContextBuilder.loadKeyMaterial(ResourceUtils.getFile(keyStore), keyStorePassword.toCharArray(), keyPassword.toCharArray());
            	}
            	// With no trust store the builder uses the JVM's default trust material.
            	if( (trustStore != null && !trustStore.isEmpty())) {
            		sslContextBuilder.loadTrustMaterial(ResourceUtils.getFile(trustStore), trustStorePassword.toCharArray());
            	}
            	
				SSLContext sslContext = sslContextBuilder.build();
				
				// Hostname verification stays on, so the server certificate must match the host in
				// the configured URL.
				SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
				        sslContext,
				        SSLConnectionSocketFactory.getDefaultHostnameVerifier());
				
				// With 512 connections per route, four hosts can each use their full share of the
				// 2048-connection pool at once.
				CloseableHttpClient httpClient = HttpClients.custom()
				        .setMaxConnTotal(maxConnTotal)
				        .setMaxConnPerRoute(maxConnPerRoute)
				        .setSSLSocketFactory(sslsf)
				        .build();
				
				HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
				// Values are in milliseconds: five seconds to connect and five to wait for data.
				factory.setReadTimeout(5000);
				factory.setConnectTimeout(5000);
				return factory;
            } catch (Exception e) {
        		// A missing file or a wrong password lands here, and the code goes on to the plain
        		// client below. The failure shows only in the log.
        		e.printStackTrace();
			}
        }
        
        // Used when client auth is disabled or the SSL setup failed; it has the same pool limits
        // and no custom SSL factory.
        CloseableHttpClient defaultHttpClient = HttpClients.custom()
                .setMaxConnTotal(maxConnTotal)
                .setMaxConnPerRoute(maxConnPerRoute)
                .build();
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
		factory.setReadTimeout(5000);
		factory.setConnectTimeout(5000);
		return factory;
        
    }
    
    @Bean
    public RestTemplate userSaRestTemplate(ClientHttpRequestFactory userSaSimpleClientHttpRequestFactory) {
        return new RestTemplate(userSaSimpleClientHttpRequestFactory);
    }

}
