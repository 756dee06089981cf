/*
 * Loads and saves the federation settings as a group of remote configuration entries. load
 * requests every key in FederationConfig.keys in one call and builds a FederationConfig from the
 * returned data array. save flattens a FederationConfig back into entries and posts them. A
 * response counts as successful only when it has a code field equal to 0. A null response from the
 * fallback, or any other code, is reported as null or false, and any non-null failure body is
 * logged at error level.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.FederationConfig;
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
public class UniauthFederationConfigService {
    private static final Logger log = LoggerFactory.getLogger(UniauthFederationConfigService.class);

    @Autowired
    private ConfigRemoteFeignClient configRemote;

    @Value("${uniauth.basicAuthUsername}")
    private String basicAuthUsername;
    @Value("${uniauth.basicAuthPassword}")
    private String basicAuthPassword;
    /**
     * Holds the cached Authorization value; getAuth builds it on first use and reuses it
     * afterwards.
     */
    private String basicAuth = null;

    /**
     * Computes the header lazily. The credentials are read only on the first call, and every later
     * call returns the same string.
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

    public FederationConfig load() {
        // With keys a, b and c, the query parameter becomes a,b,c.
        JSONObject jsonObject = configRemote.query(StringUtils.join(FederationConfig.keys, ","), getAuth());
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        List<Config> kvs = null;
        // If the code field is missing or nonzero, kvs stays null, and the next check turns that
        // into an error log and a null result.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            kvs = jsonObject.getJSONArray("data").toJavaList(Config.class);
        }
        if (kvs == null) {
            log.error(jsonObject.toJSONString());
            return null;
        }
        FederationConfig federationConfig = new FederationConfig(kvs);
        return federationConfig;
    }

    public boolean save(FederationConfig federationConfig) {
        // The DTO decides which entries are written; this method posts whatever list it returns in
        // a single update.
        List<Config> kvs = federationConfig.convertToConfigKVs();
        Config.ConfigsRequest configsRequest =
                Config.ConfigsRequest.builder()
                        .kvs(kvs)
                        .build();
        JSONObject jsonObject = configRemote.update(configsRequest, getAuth());
        if (jsonObject == null) {
            return false;
        }
        log.debug(jsonObject.toJSONString());
        // Only code 0 counts as success; the reply's data content is never examined.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            return true;
        } else {
            log.error(jsonObject.toJSONString());
            return false;
        }
    }
}
