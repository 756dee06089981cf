/*
 * Declares the Feign client for the TTC key endpoint, based at ttc.server.url plus /v1, with its
 * HTTP client from TtcFeignClientConfiguration and failures sent to TccRemoteFallbackFactory.
 */
package com.mirario.institute.developer.center.bff.remote.ttc.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.ttc.configuration.TtcFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        configuration = {TtcFeignClientConfiguration.class},
        name = "ttc-remote",
        url = "${ttc.server.url}/v1",
        fallbackFactory = TccRemoteFallbackFactory.class)
public interface TtcRemoteClient {

    // Sends GET to {ttc.server.url}/v1/keys/creat with formflowUserName as a request header and
    // name as a query parameter, and reads the JSON reply into a JSONObject.
    @GetMapping(path = "/keys/creat" ,produces=MediaType.APPLICATION_JSON_VALUE)
    JSONObject createKeys(@RequestHeader String formflowUserName,
                          @RequestParam("name") String name);

}
