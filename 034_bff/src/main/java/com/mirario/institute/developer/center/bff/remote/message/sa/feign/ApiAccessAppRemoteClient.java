/*
 * Feign client for the access-app endpoint of the message service, configured by
 * MessageSaFeignClientConfiguration.
 */
package com.mirario.institute.developer.center.bff.remote.message.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.message.sa.configuration.MessageSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.message.sa.domain.dto.PoaAccessAppDto;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * 消息中心的接入应用接口
 */
@FeignClient(configuration = MessageSaFeignClientConfiguration.class, name = "message-sa-access-app-remote", url = "${message-sa.server.url}/api/v1/message/accessApps")
public interface ApiAccessAppRemoteClient {

	/**
	 * Posts the access app to the base path and returns the raw JSON reply. The X-Id-Token header
	 * is marked not required, so callers may pass null for it.
	 */
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	JSONObject insertAccessApp(@RequestHeader(name = "X-Id-Token", required = false) String xIdToken, @RequestBody PoaAccessAppDto poaAccessAppDto);
}
