/*
 * Fetches a page of ability records from a remote service with a RestTemplate. Any failure is
 * turned into an error JSON object instead of being thrown.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.ability.remote.web.client;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class AbilityRemoteRestTemplate {
	private static final Logger log = LoggerFactory.getLogger(AbilityRemoteRestTemplate.class);

	@Autowired
	private RestTemplate abilityRestTemplate;
	
	/**
	 * The path suffix is joined to the configured server URL when the value is injected; query
	 * then appends its parameters as a raw query string.
	 */
	@Value("${developer-center-sa.server.url}" + "/v1/sa/development/devAbilities")
	private String url;
	
	/**
	 * Error shape returned on failure: code -1, with the exception message under both message and
	 * error, so a null message leaves both null.
	 */
	private JSONObject defaultErrorJson(Throwable t) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("code", -1);
		jsonObject.put("message", t.getMessage());
		jsonObject.put("error", t.getMessage());
		return jsonObject;
	}

	public JSONObject query(boolean loadAll, int pageIndex, int pageSize) {
		try {
			// Example: loadAll=true, pageIndex=1, pageSize=20 gives base +
			// "?loadAll=true&pageIndex=1&pageSize=20"; the values are concatenated without URL
			// encoding.
			String url = this.url + "?loadAll=" + loadAll + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
			log.debug(url);
			return abilityRestTemplate.getForObject(url, JSONObject.class);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultErrorJson(e);
		}
	}
	
}
