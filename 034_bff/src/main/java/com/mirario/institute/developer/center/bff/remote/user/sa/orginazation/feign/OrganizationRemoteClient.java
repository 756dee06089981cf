/*
 * Declares the Feign client that fetches the organization list from the user data service as a
 * JSON array. It falls back to OrganizationRemoteFallbackFactory when a call fails.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.feign;

import com.alibaba.fastjson.JSONArray;
import com.mirario.institute.developer.center.bff.remote.user.sa.configuration.UserSaFeignClientConfiguration;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
    configuration = UserSaFeignClientConfiguration.class,
    name = "user-sa-organization-remote",
    url = "${user-data-service.server.url}/api/v1/base/organization",
    fallbackFactory = OrganizationRemoteFallbackFactory.class)
public interface OrganizationRemoteClient {

    /**
     * Sends GET .../api/v1/base/organization/list?rootOrganizationId=X; OrganizationRemoteService
     * always passes "0".
     */
    @GetMapping(path = "/list", produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONArray list(
            @RequestParam(name = "rootOrganizationId", defaultValue = "0", required = true)
            String rootOrganizationId);

}
