/*
 * Feign client for the client administration endpoints of the uniauth server, rooted at the
 * configured URL plus /_sa/v1. Each method takes the Authorization header as a parameter, so the
 * caller (UniauthClientService here) must supply the Basic credential on every call. Responses
 * come back as raw fastjson JSONObject values. No fallback is declared, so failures reach the
 * caller as exceptions.
 */
package com.mirario.institute.developer.center.bff.remote.uniauth.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.uniauth.configuration.UniauthFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Client;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Protocol;
import com.mirario.institute.developer.center.bff.remote.uniauth.domain.entity.Scopes;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * uniauth-server-sa-api 的客户端（应用）接口，HTTP Basic 认证
 */
@FeignClient(configuration = UniauthFeignClientConfiguration.class, name = "uniauth-sa-client-remote", url = "${uniauth-sa.server.url}/_sa/v1")
public interface UniauthClientRemoteClient {

	/**
	 * Creation puts the clientId in the body, not the path.
	 */
	@PostMapping(path = "/client", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestHeader("Authorization") String authorization, @RequestBody Client.ClientRequest clientRequest);

	@GetMapping(path = "/client/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject get(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId);

	@PutMapping(path = "/client/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId,
			@RequestBody Client.ClientRequest clientRequest);

	@DeleteMapping(path = "/client/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject delete(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId);

	/**
	 * POST with no body; the path alone selects the client whose apiKey is regenerated.
	 */
	@PostMapping(path = "/client/apis/apiKey/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject apiKey(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId);

	@PostMapping(path = "/client/apis/scopes/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject scopes(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId,
			@RequestBody Scopes.ScopesRequest scopesRequest);

	@PostMapping(path = "/client/protocol/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject protocol(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId,
			@RequestBody Protocol protocol);

	/**
	 * Takes a plain map; UniauthClientService sends it with the single key aud holding the
	 * audience list.
	 */
	@PostMapping(path = "/client/idtoken/aud/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject idtokenAud(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId,
			@RequestBody Map<String, Object> aud);

	/**
	 * Also a plain map, sent with the single key securityGroupIds.
	 */
	@PostMapping(path = "/client/groupIds/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject groupIds(@RequestHeader("Authorization") String authorization, @PathVariable("clientId") String clientId,
			@RequestBody Map<String, Object> groupIds);
}
