/*
 * Declarative Spring Cloud OpenFeign client for the client-management endpoints of poa-sa, rooted
 * at the configured server URL plus /v1/clients. Every method returns the raw response as a
 * fastjson JSONObject, leaving status and data extraction to the caller. Most operations are keyed
 * by the clientId path variable, and per-API settings are further addressed by a ClientApiKey.
 * Request customisation comes from PoaSaFeignClientConfiguration, and failure replacement values
 * come from PoaClientsRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiRateLimitRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientUpdateCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.common.PageQuery;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import java.util.List;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 平台开放接口管理（poa-sa）的客户端接口：客户端、scope、字段授权与字段修改豁免、查询参数限制、限流与请求签名
 */
@FeignClient(configuration = PoaSaFeignClientConfiguration.class, name = "poa-sa-clients-remote", url = "${platform-openapi-sa.server.url}/v1/clients", fallbackFactory = PoaClientsRemoteFallbackFactory.class)
public interface PoaClientsRemoteClient {

	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject list(@SpringQueryMap PageQuery pageQuery);

	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject create(@RequestBody ClientCreateCmd cmd);

	@GetMapping(path = "/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject get(@PathVariable("clientId") String clientId);

	/**
	 * Sends a ClientUpdateCmdPartial body rather than the ClientCreateCmd used by create.
	 */
	@PutMapping(path = "/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject update(@PathVariable("clientId") String clientId, @RequestBody ClientUpdateCmdPartial cmdPartial);

	/**
	 * POST with no body; the path alone selects the client whose secret is regenerated.
	 */
	@PostMapping(path = "/{clientId}/refreshSecret", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject refreshSecret(@PathVariable("clientId") String clientId);

	@DeleteMapping(path = "/{clientId}", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject delete(@PathVariable("clientId") String clientId);

	/**
	 * Scopes are added from a Set in the JSON body, so duplicates are sent once; removal below
	 * uses a different encoding.
	 */
	@PostMapping(path = "/{clientId}/scopes", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject addScopes(@PathVariable("clientId") String clientId, @RequestBody ClientAddScopesCmdPartial cmd);

	/**
	 * Removal takes all scopes as one query-string value, so the caller must join them into a
	 * single string before calling.
	 */
	@DeleteMapping(path = "/{clientId}/scopes", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject removeScopes(@PathVariable("clientId") String clientId, @RequestParam("scopes") String scopesString);

	@PostMapping(path = "/{clientId}/apiAuthzField", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateApiAuthzField(@PathVariable("clientId") String clientId, @RequestBody ClientApiAuthzField apiAuthzField);

	/**
	 * The ClientApiKey fields become query parameters naming the single API whose authorization
	 * fields are removed.
	 */
	@DeleteMapping(path = "/{clientId}/apiAuthzField", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteApiAuthzField(@PathVariable("clientId") String clientId, @SpringQueryMap ClientApiKey apiKey);

	/**
	 * Batch lookup uses POST so that a list of keys can travel in the body.
	 */
	@PostMapping(path = "/{clientId}/apiAuthzField/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryApiAuthzField(@PathVariable("clientId") String clientId, @RequestBody List<ClientApiKey> apiKeys);

	/**
	 * Sets the field-modification exemption for the API named inside the ClientApiFieldMod body.
	 */
	@PostMapping(path = "/{clientId}/apiFieldModSkip", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject skipApiFieldMod(@PathVariable("clientId") String clientId, @RequestBody ClientApiFieldMod apiFieldMod);

	@DeleteMapping(path = "/{clientId}/apiFieldModSkip", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject clearSkipApiFieldMod(@PathVariable("clientId") String clientId, @SpringQueryMap ClientApiKey apiKey);

	@PostMapping(path = "/{clientId}/apiFieldModSkip/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject querySkipApiFieldMod(@PathVariable("clientId") String clientId, @RequestBody List<ClientApiKey> apiKeys);

	/**
	 * Query-string rules use the same set, /query and DELETE trio as authorization fields.
	 */
	@PostMapping(path = "/{clientId}/apiQueryStringRule", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateQueryStringRule(@PathVariable("clientId") String clientId, @RequestBody ClientApiQueryStringRule apiRule);

	@PostMapping(path = "/{clientId}/apiQueryStringRule/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryQueryStringRule(@PathVariable("clientId") String clientId, @RequestBody List<ClientApiKey> apiKeys);

	@DeleteMapping(path = "/{clientId}/apiQueryStringRule", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteQueryStringRule(@PathVariable("clientId") String clientId, @SpringQueryMap ClientApiKey apiKey);

	/**
	 * Rate-limit rules add a fourth call: apiRateLimitRules below returns every rule of the client
	 * without naming any APIs.
	 */
	@PostMapping(path = "/{clientId}/apiRateLimitRule", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject updateRateLimitRule(@PathVariable("clientId") String clientId, @RequestBody ClientApiRateLimitRule rateLimitRule);

	@PostMapping(path = "/{clientId}/apiRateLimitRule/query", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryRateLimitRule(@PathVariable("clientId") String clientId, @RequestBody List<ClientApiKey> apiKeys);

	@DeleteMapping(path = "/{clientId}/apiRateLimitRule", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject deleteRateLimitRule(@PathVariable("clientId") String clientId, @SpringQueryMap ClientApiKey apiKey);

	/**
	 * GET with only the client id, unlike the /query variant, which needs the list of API keys.
	 */
	@GetMapping(path = "/{clientId}/apiRateLimitRules", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject queryRateLimitRules(@PathVariable("clientId") String clientId);

	/**
	 * Reads the client's request-signing state; enable and disable below are bodyless POSTs that
	 * switch it without sending a key.
	 */
	@GetMapping(path = "/{clientId}/reqSignCheck", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject reqSignCheck(@PathVariable("clientId") String clientId);

	@PostMapping(path = "/{clientId}/reqSignCheck/enable", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject reqSignCheckEnable(@PathVariable("clientId") String clientId);

	@PostMapping(path = "/{clientId}/reqSignCheck/disable", produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject reqSignCheckDisable(@PathVariable("clientId") String clientId);
}
