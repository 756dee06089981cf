/*
 * Fetches the security strategy with id 1 from a remote admin REST endpoint through the injected
 * RestTemplate and returns the data part of the reply. Any exception, including a null reply body
 * that fails on getData, is printed and turns into a null result, so callers must handle null.
 */
package com.mirario.institute.cas.site.securityStrategy.remote;

import com.mirario.institute.cas.site.securityStrategy.remote.vo.response.SecurityStrategyApiLoadResponse;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class CasServerSaApiSecurityStrategyService {

	private RestTemplate restTemplate;

	private String casServerSaApiServerUrl;

	public SecurityStrategy load() {
		try {
			String url = casServerSaApiServerUrl + "/v1/admin/securityStrategies/{id}";

			Map<String, Object> uriVariables = new HashMap<String, Object>();
			// The {id} placeholder in the URL template is filled from this map by name, so the
			// request always asks for id 1.
			uriVariables.put("id", "1");

			SecurityStrategyApiLoadResponse response = restTemplate.getForObject(url,
					SecurityStrategyApiLoadResponse.class, uriVariables);
			return response.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public CasServerSaApiSecurityStrategyService(RestTemplate restTemplate, String casServerSaApiServerUrl) {
		super();
		this.restTemplate = restTemplate;
		this.casServerSaApiServerUrl = casServerSaApiServerUrl;
	}

}
