/*
 * Declares a Feign client that fetches every configuration entry of one category from the user
 * data service. When a call fails, the fallback factory supplies an empty result instead.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback.UserSaConfigRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the user-data-service.server.url property. That property must be defined
 * in the environment for the client to be built.
 */
@FeignClient(
        configuration = {
                UserDataSaApiFeignClientConfiguration.class
        }
        ,
        name = "user-data-service-config-remote-feign-client"
        ,
        url = "${user-data-service.server.url}/api/v1/base/configs"
        ,
        fallbackFactory = UserSaConfigRemoteFallbackFactory.class
)
public interface UserSaConfigRemoteFeignClient {

    // Each GET adds the fixed flags loadAll=true, pageIndex=0 and pageSize=0, plus the category as
    // the mapBean[categoryCode] parameter. The response body is read into a JSONObject.
    @RequestMapping(method = RequestMethod.GET, path = "?loadAll=true&pageIndex=0&pageSize=0")
    JSONObject query(@RequestParam(name = "mapBean[categoryCode]", required = true) String categoryCode);

}
