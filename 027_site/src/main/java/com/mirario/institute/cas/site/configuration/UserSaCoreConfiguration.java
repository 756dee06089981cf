/*
 * Holds the HTTP client setup for the user data SA API, which the account and federation remotes
 * share through userSaRestTemplate. The request factory reads the
 * user-data-service-sa-api.client-auth properties. If enabled, it builds TLS from an optional key
 * store and trust store; otherwise, or on any exception while doing so, it builds a client with
 * default TLS. Either way the pool is capped at 2048 connections, and connect and read time out
 * after 5000 milliseconds.
 */
package com.mirario.institute.cas.site.configuration;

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
public class UserSaCoreConfiguration {

    /**
     * The per-route cap equals the total cap, so one server may use every pooled connection.
     */
    private int maxConnTotal = 2048;
    private int maxConnPerRoute = 2048;

    @Bean
    public ClientHttpRequestFactory userSaSimpleClientHttpRequestFactory(
    		@Value("${user-data-service-sa-api.client-auth.enabled:false}") boolean enabled,
    		@Value("${user-data-service-sa-api.client-auth.key-password:}") String keyPassword,
    		@Value("${user-data-service-sa-api.client-auth.key-store:}") String keyStore,
    		@Value("${user-data-service-sa-api.client-auth.key-store-password:}") String keyStorePassword,
    		@Value("${user-data-service-sa-api.client-auth.trust-store:}") String trustStore,
    		@Value("${user-data-service-sa-api.client-auth.trust-store-password:}") String trustStorePassword
    ) {
        
    	if (enabled) {
    		try {
    			SSLContextBuilder sslContextBuilder = SSLContexts.custom();

		        // Client key material is loaded only for a non-empty path; keyStorePassword opens
		        // the store itself and keyPassword unlocks the key entry.
		        if (keyStore != null && !keyStore.isEmpty()) {
		            sslContextBuilder.loadKeyMaterial(
		                    ResourceUtils.getFile(keyStore),
		                    keyStorePassword.toCharArray(),
		                    keyPassword.toCharArray()
		            );
		        }

		        // An empty trust store path leaves the JVM's default trust in place for server
		        // certificates.
		        if (trustStore != null && !trustStore.isEmpty()) {
			        sslContextBuilder.loadTrustMaterial(
			                ResourceUtils.getFile(trustStore),
			                trustStorePassword.toCharArray()
			        );
		        }
		        
		        SSLContext sslContext = sslContextBuilder.build();
		        
		        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
		        		sslContext,
		        		SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		        
		        CloseableHttpClient httpClient = HttpClients.custom()
		        		.setMaxConnTotal(maxConnTotal)
		        		.setMaxConnPerRoute(maxConnPerRoute)
						.setSSLSocketFactory(sslsf)
		        		.build();
		        
		        HttpComponentsClientHttpRequestFactory factory = 
		        		new HttpComponentsClientHttpRequestFactory(httpClient);
		        
		        factory.setReadTimeout(5000);
		        factory.setConnectTimeout(5000);
		        
		        return factory;
    		} catch (Exception e) {
				// The exception is only printed; the method then continues to the default client,
				// so a TLS setup error does not stop startup.
				e.printStackTrace();
			}
    	}
    	
    	CloseableHttpClient defaultHttpClient = HttpClients.custom()
        		.setMaxConnTotal(maxConnTotal)
        		.setMaxConnPerRoute(maxConnPerRoute)
        		.build();
        
        HttpComponentsClientHttpRequestFactory factory = 
        		new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
        
        // Timeouts are in milliseconds and match the client-auth path.
        factory.setReadTimeout(5000);
        factory.setConnectTimeout(5000);
        
        return factory;
    }

    @Bean
    public RestTemplate userSaRestTemplate(ClientHttpRequestFactory userSaSimpleClientHttpRequestFactory) {

        return new RestTemplate(userSaSimpleClientHttpRequestFactory);
    }

}
