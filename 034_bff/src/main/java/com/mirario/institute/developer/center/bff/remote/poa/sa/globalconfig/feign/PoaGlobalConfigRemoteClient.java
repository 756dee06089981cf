/*
 * Declares a Feign client for the configs endpoint under the platform-openapi-sa base URL. It has
 * a GET that lists configs and a PUT that sends an update command as the JSON body, and both
 * return raw JSON objects. Calls use the shared POA SA client and error decoder, and failures go
 * to the fallback factory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto.GlobalConfigUpdateCmd;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(configuration = PoaSaFeignClientConfiguration.class,
        name = "poa-sa-global-config-remote",
        url = "${platform-openapi-sa.server.url}/v1/configs",
        fallbackFactory = PoaGlobalConfigRemoteFallbackFactory.class)
public interface PoaGlobalConfigRemoteClient {
    @GetMapping(produces = "application/json;charset=UTF-8")
    JSONObject list();

    @PutMapping(consumes = {"application/json", "application/json;charset=UTF-8"}, produces = "application/json;charset=UTF-8")
    JSONObject update(@RequestBody GlobalConfigUpdateCmd updateCmd);
}
