package com.mirario.institute.authx.service.bff.uniauth.config.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;
import com.mirario.institute.authx.service.bff.uniauth.configuration.UniauthServerSaApiFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
		configuration = UniauthServerSaApiFeignClientConfiguration.class,
		name = "uniauth-config-remote-feign-common",
		url = "${uniauth-server-sa-api.server.url}/_sa/v1/config",
		fallbackFactory = ConfigRemoteFallbackFactory.class)
public interface ConfigRemoteFeignClient {

	/**
	 * Sends a GET with the keys as a query parameter; the services pass several keys joined by
	 * commas.
	 */
	@RequestMapping(method = RequestMethod.GET, produces = { "application/json" }, consumes = { "application/json" })
	JSONObject query(@RequestParam(value = "keys") String keys, @RequestHeader(name = "Authorization") String authorization);

	/**
	 * Sends a POST with the key/value list serialized as the JSON body.
	 */
	@RequestMapping(method = RequestMethod.POST, produces = { "application/json" }, consumes = { "application/json" })
	JSONObject update(@RequestBody Config.ConfigsRequest configUpdateRequest, @RequestHeader(name = "Authorization") String authorization);

}
