/*
 * Declares read-only calls to the remote data-auditing endpoints, grouped into developers,
 * abilities and applications, each with a list query and a load by id. Feign generates the
 * implementation. Every method is a GET under one base URL and returns the parsed response as a
 * fastjson JSONObject. Failed calls go to the fallback factory named in the annotation, which
 * makes them return null.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Paths are appended to the configured server url plus /v1/sa/development/devDataAuditing. For
 * example, loadDeveloper with id 42 requests .../devDataAuditing/developers/42.
 */
@FeignClient(configuration = { DevSaFeignClientConfiguration.class }, name = "dev-sa-dev-data-auditing-remote", url = "${developer-center-sa.server.url}/v1/sa/development/devDataAuditing", fallbackFactory = DevDataAuditingRemoteFallbackFactory.class)
public interface DevDataAuditingRemoteClient {

    // 数据审计--开发者
    @GetMapping(path = "/developers", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryDeveloper(DevAccountQueryRequest queryRequest);

    // The id fills the segment after /developers; loadAbility and loadApplication differ only in
    // that prefix.
    @GetMapping(path = "/developers/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject loadDeveloper(@PathVariable("id") String id);

    // 数据审计--能力
    @GetMapping(path = "/abilities", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryAbility(DevAbilityQueryRequest queryRequest);

    @GetMapping(path = "/abilities/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject loadAbility(@PathVariable("id") String id);

    // 数据审计--应用
    @GetMapping(path = "/applications", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject queryApplication(DevApplicationQueryRequest queryRequest);

    @GetMapping(path = "/applications/{id}", produces = { MediaType.APPLICATION_JSON_VALUE })
    @ResponseStatus(HttpStatus.OK)
    JSONObject loadApplication(@PathVariable("id") String id);

}
