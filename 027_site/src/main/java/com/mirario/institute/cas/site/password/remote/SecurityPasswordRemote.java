/*
 * Holds a RestTemplate and the password verification URL, both final and set only by the
 * constructor, as given, without checks.
 */
package com.mirario.institute.cas.site.password.remote;

import org.springframework.web.client.RestTemplate;

/**
 * The client of the password verification service ("cas-server-site.security.password.verify.url").
 */
public class SecurityPasswordRemote {

	private final RestTemplate restTemplate;
	private final String securityPasswordVerifyUrl;

	public SecurityPasswordRemote(RestTemplate restTemplate, String securityPasswordVerifyUrl) {
		this.restTemplate = restTemplate;
		this.securityPasswordVerifyUrl = securityPasswordVerifyUrl;
	}

}
