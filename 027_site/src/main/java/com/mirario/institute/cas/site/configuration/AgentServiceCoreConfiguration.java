/*
 * Builds the HTTP stack shared by the agent-service clients: a pooled Apache HttpClient request
 * factory, wrapped in the RestTemplate named agentServiceRestTemplate. When client-auth is
 * enabled, the key and trust stores named by properties are loaded into an SSLContext. If that
 * setup throws, the exception is printed and a plain pooled client is built instead. Both paths
 * use the same pool limits and timeouts.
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

@Configuration("agentServiceCoreConfiguration")
public class AgentServiceCoreConfiguration {

	/**
	 * These pool limits apply to both client paths. Because the total and per-route limits are
	 * both 2048, a single host can take the whole pool.
	 */
	private int maxConnTotal = 2048;
	private int maxConnPerRoute = 2048;
	
	@Bean
	public ClientHttpRequestFactory agentServiceSimpleClientHttpRequestFactory(
			@Value("${tpas-agent-service.client-auth.enabled:false}") boolean enabled,
			@Value("${tpas-agent-service.client-auth.key-password:}") String keyPassword,
			@Value("${tpas-agent-service.client-auth.key-store:}") String keyStore,
			@Value("${tpas-agent-service.client-auth.key-store-password:}") String keyStorePassword,
			@Value("${tpas-agent-service.client-auth.trust-store:}") String trustStore,
			@Value("${tpas-agent-service.client-auth.trust-store-password:}") String trustStorePassword
	) {
		if (enabled) {
			try {
				SSLContextBuilder sslContextBuilder = SSLContexts.custom();
				// Key material is loaded only when a key store location is given, and the empty
				// default skips it. ResourceUtils resolves the location, which may carry a
				// classpath: prefix, to a File.
				if (keyStore != null && !keyStore.isEmpty()) {
					sslContextBuilder.loadKeyMaterial(ResourceUtils.getFile(keyStore), keyStorePassword.toCharArray(), keyPassword.toCharArray());
				}
				// Without a trust store, the built SSLContext falls back to the JVM's default
				// trust managers.
				if (trustStore != null && !trustStore.isEmpty()) {
					sslContextBuilder.loadTrustMaterial(ResourceUtils.getFile(trustStore), trustStorePassword.toCharArray());
				}
				SSLContext sslContext = sslContextBuilder.build();
				// The default hostname verifier keeps checking that the server certificate matches
				// the host name.
				SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
			            sslContext,
			            SSLConnectionSocketFactory.getDefaultHostnameVerifier()
		        );
				
				CloseableHttpClient httpClient = HttpClients.custom()
	                    .setMaxConnTotal(maxConnTotal)
	                    .setMaxConnPerRoute(maxConnPerRoute)
	                    .setSSLSocketFactory(sslsf)
	                    .build();
				
				HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
				// Both timeouts are in milliseconds: 60 seconds to read and 5 seconds to connect.
				// The fallback path below uses the same values.
				factory.setReadTimeout(60 * 1000);
				factory.setConnectTimeout(5 * 1000);
				
				return factory;
				
			} catch (Exception e) {
				// After any failure in the TLS setup, control falls through to the plain client.
				// The bean is still created, but without the client certificate.
				e.printStackTrace();
			}
		}
		
		// This path is reached when client-auth is disabled or its setup failed. It uses the same
		// pool sizes and HttpClient's default TLS setup.
		CloseableHttpClient defaultHttpClient = HttpClients.custom()
                .setMaxConnTotal(maxConnTotal)
                .setMaxConnPerRoute(maxConnPerRoute)
                .build();
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(defaultHttpClient);
		factory.setReadTimeout(60 * 1000);
		factory.setConnectTimeout(5 * 1000);
		return factory;
	}
	
	/**
	 * The factory parameter is resolved by type, with its name breaking ties when several
	 * ClientHttpRequestFactory beans exist. Other configurations request this template by the name
	 * agentServiceRestTemplate.
	 */
	@Bean(name="agentServiceRestTemplate")
	public RestTemplate agentServiceRestTemplate(ClientHttpRequestFactory agentServiceSimpleClientHttpRequestFactory) {
		RestTemplate restTemplate = new RestTemplate(agentServiceSimpleClientHttpRequestFactory);
		return restTemplate;
	}

}
