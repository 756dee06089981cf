/*
 * Fetches and stores the security strategy as a set of remote configuration entries. load queries
 * every key in SecurityStrategy.keys at once and builds a SecurityStrategy from the data array
 * when the response code is 0. save converts a SecurityStrategy into entries and posts them,
 * reporting true only for code 0. Both share one cached Basic Authorization header. A null
 * response from the fallback becomes null or false; any other failure body is logged at error
 * level before the failure is returned.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.Config;
import com.mirario.institute.authx.service.bff.uniauth.config.dto.SecurityStrategy;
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
public class UniauthSecurityStrategyService {
    private static final Logger log = LoggerFactory.getLogger(UniauthSecurityStrategyService.class);

    @Autowired
    private ConfigRemoteFeignClient configRemote;

    @Value("${uniauth.basicAuthUsername}")
    private String basicAuthUsername;
    @Value("${uniauth.basicAuthPassword}")
    private String basicAuthPassword;
    /**
     * Caches the full "Basic ..." header after getAuth first builds it.
     */
    private String basicAuth = null;

    /**
     * The arguments are used only while the cache is empty. After the first call, the stored
     * header is returned whatever values are passed.
     */
    private String getAuth(String basicAuthUsername, String basicAuthPassword) {
        if (basicAuth == null) {
            String s = Base64.encodeBase64String((basicAuthUsername + ":" + basicAuthPassword).getBytes(StandardCharsets.UTF_8));
            basicAuth = "Basic " + s;
            return basicAuth;
        } else {
            return basicAuth;
        }
    }

    public SecurityStrategy load() {
        // The fields are passed as arguments, so the cached header always reflects the values
        // injected at startup.
        JSONObject jsonObject = configRemote.query(StringUtils.join(SecurityStrategy.keys, ","), getAuth(basicAuthUsername, basicAuthPassword));
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        List<Config> kvs = null;
        // If the response lacks a code field or has a nonzero code, kvs stays null and load logs
        // the body and returns null.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            kvs = jsonObject.getJSONArray("data").toJavaList(Config.class);
        }
        if (kvs == null) {
            log.error(jsonObject.toJSONString());
            return null;
        }
        SecurityStrategy securityStrategy = new SecurityStrategy(kvs);
        return securityStrategy;
    }

    public boolean save(SecurityStrategy securityStrategy) {
        List<Config> kvs = securityStrategy.convertToConfigKVs();
        Config.ConfigsRequest configsRequest =
                Config.ConfigsRequest.builder()
                        .kvs(kvs)
                        .build();
        // The same cached header is reused here, so load and save authenticate identically.
        JSONObject jsonObject = configRemote.update(configsRequest, getAuth(basicAuthUsername, basicAuthPassword));
        if (jsonObject == null) {
            return false;
        }
        log.debug(jsonObject.toJSONString());
        // Success depends on the code alone; the reply's data is ignored.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            return true;
        } else {
            log.error(jsonObject.toJSONString());
            return false;
        }
    }

}
