/*
 * Retrieves and persists the UI settings through the remote config client. load joins
 * UiConfig.keys with commas into one query, and when the response code is 0 it maps the data array
 * into Config entries and builds a UiConfig from them. save converts a UiConfig into entries,
 * posts them, and returns true only when the response code is 0. When the fallback yields null,
 * load returns null and save returns false; other failures log the body at error level.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.UiConfig;
import com.mirario.institute.authx.service.bff.uniauth.config.remote.ConfigRemoteFeignClient;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UniauthUiConfigService {
    private static final Logger log = LoggerFactory.getLogger(UniauthUiConfigService.class);

    @Autowired
    private ConfigRemoteFeignClient configRemote;

    @Value("${uniauth.basicAuthUsername}")
    private String basicAuthUsername;
    @Value("${uniauth.basicAuthPassword}")
    private String basicAuthPassword;
    /**
     * Holds the Authorization header, which is built on first use and then kept for the lifetime
     * of this service.
     */
    private String basicAuth = null;

    /**
     * Encodes the credentials only while the cache is empty. For example, username u and password
     * p give "Basic dTpw", which is stored and returned on each later call.
     */
    private String getAuth() {
        if (basicAuth == null) {
            String s = Base64.encodeBase64String((basicAuthUsername + ":" + basicAuthPassword).getBytes(StandardCharsets.UTF_8));
            basicAuth = "Basic " + s;
            return basicAuth;
        } else {
            return basicAuth;
        }
    }

    public UiConfig load() {
        // One GET carries all the UI keys, comma-separated.
        JSONObject jsonObject = configRemote.query(StringUtils.join(UiConfig.keys, ","), getAuth());
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        List<Config> kvs = null;
        // A code of 0 is the only case in which kvs is set; every other response leads to the
        // error branch below.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            kvs = jsonObject.getJSONArray("data").toJavaList(Config.class);
        }
        if (kvs == null) {
            log.error(jsonObject.toJSONString());
            return null;
        }
        UiConfig uiConfig = new UiConfig(kvs);
        return uiConfig;
    }

    public boolean save(UiConfig uiConfig) {
        List<Config> kvs = uiConfig.convertToConfigKVs();
        Config.ConfigsRequest configsRequest =
                Config.ConfigsRequest.builder()
                        .kvs(kvs)
                        .build();
        // Posts every entry produced by convertToConfigKVs in a single request.
        JSONObject jsonObject = configRemote.update(configsRequest, getAuth());
        if (jsonObject == null) {
            return false;
        }
        log.debug(jsonObject.toJSONString());
        // A response without code, or with a nonzero code, is logged and reported as false.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            return true;
        } else {
            log.error(jsonObject.toJSONString());
            return false;
        }
    }

}
