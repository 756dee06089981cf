/*
 * Sets up a pooled Apache HttpClient request factory and the RestTemplate
 * "casServerSaApiRestTemplate" built on it. The template's parameter name matches the factory's
 * bean name, which is how Spring chooses this factory when other ClientHttpRequestFactory beans
 * exist.
 */
package com.mirario.institute.cas.site.configuration;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * The HTTP client of cas-server-sa-api (configs, services, access policies, security strategies,
 * SSO logs, used IPs and agents, federation).
 */
@Configuration("casServerSaApiCoreConfiguration")
public class CasServerSaApiCoreConfiguration {

	/**
	 * The total pool and the per-route limit are equal, so a single host can take every pooled
	 * connection.
	 */
	private int maxConnTotal = 2048;
	private int maxConnPerRoute = 2048;

	@Bean
	public ClientHttpRequestFactory casServerSaApiSimpleClientHttpRequestFactory() {
		CloseableHttpClient httpClient = HttpClients.custom()
				.setMaxConnTotal(maxConnTotal)
				.setMaxConnPerRoute(maxConnPerRoute)
				.build();
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
		// A read waits up to 60 s and a connect up to 5 s; past that, the RestTemplate call fails
		// with an exception.
		factory.setReadTimeout(60 * 1000);
		factory.setConnectTimeout(5 * 1000);
		return factory;
	}

	@Bean(name = "casServerSaApiRestTemplate")
	public RestTemplate casServerSaApiRestTemplate(ClientHttpRequestFactory casServerSaApiSimpleClientHttpRequestFactory) {
		return new RestTemplate(casServerSaApiSimpleClientHttpRequestFactory);
	}

}
