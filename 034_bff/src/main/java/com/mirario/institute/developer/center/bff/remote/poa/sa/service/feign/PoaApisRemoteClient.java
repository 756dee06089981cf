/*
 * Declares a Feign client that reads API definitions from the remote service under the configured
 * base URL plus /v1. Each method becomes one HTTP call whose JSON response is returned unparsed as
 * a JSONObject. Requests use PoaSaFeignClientConfiguration, and failed calls are answered by
 * PoaApisRemoteFallbackFactory, whose stubs return null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.configuration.PoaSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.dto.PoaApiFK;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "poa-sa-apis-remote", url = "${platform-openapi-sa.server.url}/v1",
        configuration = PoaSaFeignClientConfiguration.class,
        fallbackFactory = PoaApisRemoteFallbackFactory.class)
public interface PoaApisRemoteClient {

    /**
     * editVersion is an optional query parameter, so callers may pass null to list without naming
     * an edit version.
     */
    @GetMapping(path = "/services/{serviceId}/apiVersions/{apiVersion}/apis")
    public JSONObject list(@PathVariable("serviceId") String serviceId
            , @PathVariable("apiVersion") String apiVersion
            , @RequestParam(value = "editVersion", required = false) Long editVersion);

    @GetMapping(path = "/services/{serviceId}/apiVersions/{apiVersion}/apis/latest")
    public JSONObject listLatest(@PathVariable("serviceId") String serviceId
            , @PathVariable("apiVersion") String apiVersion);

    /**
     * The path carries no service or version, so the POSTed JSON list of PoaApiFK values alone
     * selects the APIs to look up.
     */
    @PostMapping(path = "/apis/queryLatest")
    public JSONObject queryLatest(@RequestBody List<PoaApiFK> apiFKs);

    @GetMapping(path = "/services/{serviceId}/apiVersions/{apiVersion}/apiMeta/latest")
    public JSONObject listNewApiMeta(@PathVariable("serviceId") String serviceId
            , @PathVariable("apiVersion") String apiVersion);

}
