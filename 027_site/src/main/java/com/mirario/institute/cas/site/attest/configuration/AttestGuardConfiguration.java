/*
 * Defines one RestTemplate bean and four attest guard clients that share it and the attest server
 * URL. The URL falls back to a local default when the property is unset.
 */
package com.mirario.institute.cas.site.attest.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

import com.mirario.institute.cas.site.attest.guard.AppPushGuardRemote;
import com.mirario.institute.cas.site.attest.guard.OtpGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecureEmailGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecurePhoneGuardRemote;

/**
 * The clients of the attest server ("attest-server.server.url") the second-factor (SEC) checks use.
 */
@Configuration("attestGuardConfiguration")
public class AttestGuardConfiguration {

	@Value("${attest-server.server.url:http://localhost:8123}")
	private String attestServerUrl;

	@Bean
	public RestTemplate attestRestTemplate() {
		return new RestTemplate();
	}

	@Bean
	public AppPushGuardRemote appPushGuardRemote() {
		return new AppPushGuardRemote(attestRestTemplate(), attestServerUrl);
	}

	@Bean
	public SecureEmailGuardRemote secureEmailGuardRemote() {
		return new SecureEmailGuardRemote(attestRestTemplate(), attestServerUrl);
	}

	@Bean
	public SecurePhoneGuardRemote securePhoneGuardRemote() {
		return new SecurePhoneGuardRemote(attestRestTemplate(), attestServerUrl);
	}

	@Bean
	public OtpGuardRemote otpGuardRemote() {
		return new OtpGuardRemote(attestRestTemplate(), attestServerUrl);
	}

}
