/*
 * Forwards generic configuration reads and writes to the remote config client and adds a Basic
 * Authorization header built from configured credentials. query passes the caller's
 * comma-separated key list through unchanged. update first converts each of the request's
 * key/value maps into a Config and wraps them in a ConfigsRequest. Both methods log the remote
 * JSON at debug level and return it as is, or return null when the client yields null. The class
 * is marked deprecated.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;
import com.mirario.institute.authx.service.bff.uniauth.config.remote.ConfigRemoteFeignClient;
import com.mirario.institute.authx.service.bff.uniauth.config.vo.request.ConfigUpdateRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Deprecated
@Service
public class UniauthConfigService {
    private static final Logger log = LoggerFactory.getLogger(UniauthConfigService.class);

    @Autowired
    private ConfigRemoteFeignClient configRemote;

    /**
     * Credentials are injected from configuration and joined as username:password for the Basic
     * header.
     */
    @Value("${uniauth.basicAuthUsername}")
    private String basicAuthUsername;
    @Value("${uniauth.basicAuthPassword}")
    private String basicAuthPassword;

    /**
     * 查询配置值
     * @param keys 配置项key，多个时用，分隔
     * @return data返回配置项key和value的map列表. 或 null
     */
    public JSONObject query(String keys) {
        // Unlike the other services, this class encodes the credentials again on every call
        // instead of caching the header.
        JSONObject jsonObject = configRemote.query(keys, "Basic " + getAuth(basicAuthUsername, basicAuthPassword));
        // A null response comes from the fallback, so the caller gets null rather than an
        // exception.
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * 修改配置值
     * @param configUpdateRequest 包含配置项key和value列表
     * @return data返回为true. 或 null
     */
    public JSONObject update(ConfigUpdateRequest configUpdateRequest) {
        List<Config> kvs = new ArrayList<>();
        // Each map contributes one Config, built from its "key" and "value" entries; if an entry
        // is absent, that field is null.
        for (Map<String, String> kv : configUpdateRequest.getKvs()) {
            String key = kv.get("key");
            String value = kv.get("value");
            kvs.add(new Config(key, value));
        }
        Config.ConfigsRequest configsRequest =
                Config.ConfigsRequest.builder()
                        .kvs(kvs)
                        .build();
        JSONObject jsonObject = configRemote.update(configsRequest, "Basic " + getAuth(basicAuthUsername, basicAuthPassword));
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * Builds the encoded credential text. For example, username u and password p give the string
     * u:p, which encodes to dTpw, and the callers prefix it with "Basic ".
     */
    private String getAuth(String basicAuthUsername, String basicAuthPassword) {
        String basicAuth = basicAuthUsername + ":" + basicAuthPassword;
        return Base64.encodeBase64String(basicAuth.getBytes(StandardCharsets.UTF_8));
    }
}
