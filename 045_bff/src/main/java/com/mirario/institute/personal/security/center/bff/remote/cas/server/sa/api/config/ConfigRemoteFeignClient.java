/*
 * Declares an OpenFeign client for the configs endpoint under the cas-server-sa-api base URL. Its
 * one HTTP method sends a query map as the body of a GET. A default overload builds that map from
 * a key prefix, so callers can fetch the config items matching a prefix without assembling the
 * body themselves.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.config;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;

/**
 * cas-server-sa-api 的 CAS 配置项
 */
@FeignClient(
        configuration = { CasServerSaApiFeignClientConfiguration.class },
        name = "cas-server-sa-api-config-remote-feign-client",
        url = "${cas-server-sa-api.server.url}/v1/admin/configs"
)
public interface ConfigRemoteFeignClient {

    /** 键以 configKeyPrefix 开头的全部配置项 */
    default JSONObject query(String configKeyPrefix) {
        // The prefix goes into a nested mapBean map, matching the loadAll/mapBean body shape that
        // the abstract query method documents; a null prefix is stored as a null value.
        Map<String, Object> mapBean = new java.util.HashMap<>();
        mapBean.put("configKeyPrefix", configKeyPrefix);
        Map<String, Object> request = new java.util.HashMap<>();
        // loadAll is set to true and no pageIndex or pageSize is added, so this call relies on
        // loadAll instead of paging.
        request.put("loadAll", true);
        request.put("mapBean", mapBean);
        return query(request);
    }

    /** 查询（请求对象为请求体：loadAll、pageIndex、pageSize、mapBean） */
    @GetMapping
    JSONObject query(@RequestBody Map<String, Object> request);

}
