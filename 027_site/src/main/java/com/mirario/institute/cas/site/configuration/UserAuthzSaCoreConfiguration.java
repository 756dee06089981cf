/*
 * Builds the pooled HTTP client behind the RestTemplate for the user authorization SA API. When
 * client-auth is enabled, the request factory assembles an SSLContext from optional key and trust
 * stores. When it is disabled, or when any step of that throws, the factory falls back to a plain
 * Apache HttpClient. Both paths use the same pool limits and five-second connect and read
 * timeouts, and the RestTemplate bean wraps whichever factory comes back.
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

@Configuration("userAuthzSaCoreConfiguration")
public class UserAuthzSaCoreConfiguration {

    /**
     * Both client paths use these limits; since the per-route cap equals the total, calls to one
     * host can take all 2048 connections.
     */
    private int maxConnTotal = 2048;
    private int maxConnPerRoute = 2048;

    @Bean
    public ClientHttpRequestFactory userAuthzSaSimpleClientHttpRequestFactory(
    		@Value("${user-authorization-service-sa-api.client-auth.enabled:false}") boolean enabled,
    		@Value("${user-authorization-service-sa-api.client-auth.key-password:}") String keyPassword,
    		@Value("${user-authorization-service-sa-api.client-auth.key-store:}") String keyStore,
    		@Value("${user-authorization-service-sa-api.client-auth.key-store-password:}") String keyStorePassword,
    		@Value("${user-authorization-service-sa-api.client-auth.trust-store:}") String trustStore,
    		@Value("${user-authorization-service-sa-api.client-auth.trust-store-password:}") String trustStorePassword
    ) {
        
    	if (enabled) {
    		try {
    			SSLContextBuilder sslContextBuilder = SSLContexts.custom();

		        // A key store adds a client certificate for mutual TLS, and an empty path, the
		        // default, skips it. The password properties default to empty strings, so
		        // toCharArray is not called on null when they are unset.
		        if (keyStore != null && !keyStore.isEmpty()) {
		            sslContextBuilder.loadKeyMaterial(
		                    ResourceUtils.getFile(keyStore),
		                    keyStorePassword.toCharArray(),
		                    keyPassword.toCharArray()
		            );
		        }

		        // With no trust store loaded, server certificates are checked against the JVM's
		        // default trusted certificates.
		        if (trustStore != null && !trustStore.isEmpty()) {
			        sslContextBuilder.loadTrustMaterial(
			                ResourceUtils.getFile(trustStore),
			                trustStorePassword.toCharArray()
			        );
		        }
		        
		        SSLContext sslContext = sslContextBuilder.build();
		        
		        // Host names are still checked against the server certificate.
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
				// A missing store file, bad password or any other failure is printed, and control
				// drops to the plain client below, so startup continues without client
				// certificates.
				e.printStackTrace();
			}
    	}
    	
    	CloseableHttpClient defaultHttpClient = HttpClients.custom()
        		.setMaxConnTotal(maxConnTotal)
        		.setMaxConnPerRoute(maxConnPerRoute)
        		.build();
        
        HttpComponentsClientHttpRequestFactory factory = 
        		new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
        
        factory.setReadTimeout(5000);
        factory.setConnectTimeout(5000);
        
        return factory;
    }

    @Bean
    public RestTemplate userAuthzSaRestTemplate(ClientHttpRequestFactory userAuthzSaSimpleClientHttpRequestFactory) {

        return new RestTemplate(userAuthzSaSimpleClientHttpRequestFactory);
    }

}
