/*
 * Declares the Feign client for the configuration endpoints of the user data service under
 * /api/v1/base/configs. The host comes from the user-data-service.server.url property, and failed
 * calls go to SecuritySettingRemoteFallbackFactory. Query, create and update all target the bare
 * base path and differ only by HTTP method. get and loadByCategoryKey add a path suffix.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.securitySetting;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.securitySetting.fallback.SecuritySettingRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.SecuritySettingUpdateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        configuration = UserDataSaApiFeignClientConfiguration.class,
        name = "security-setting-remote-feign-common",
        url = "${user-data-service.server.url}/api/v1/base/configs",
        fallbackFactory = SecuritySettingRemoteFallbackFactory.class
)
public interface SecuritySettingRemoteFeignClient {

    /**
     * The query request has no annotation, so Feign sends it as the body of this GET.
     */
    @RequestMapping(method = RequestMethod.GET, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject query(SecuritySettingQueryRequest queryRequest);

    /**
     * create and update send their request object as the body of a POST and a PUT to the same base
     * path.
     */
    @RequestMapping(method = RequestMethod.POST, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject create(SecuritySettingCreateRequest createRequest);

    @RequestMapping(method = RequestMethod.PUT, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject update(SecuritySettingUpdateRequest updateRequest);

    /**
     * The id fills the {id} segment, so an id of 7 gives /api/v1/base/configs/7.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject get(@PathVariable(name="id") String id);

    @RequestMapping(value="/loadByCategoryKey", method = RequestMethod.GET, produces = { "application/json" }, consumes = { "application/json" })
    JSONObject loadByCategoryKey(@RequestParam(name="categoryCode") String categoryCode,
                                 @RequestParam(name="configKey") String configKey);
}
