/*
 * Declares a Feign client that pages through the posts held by accounts in user-data-service. It
 * combines fixed paging parameters with caller-supplied filters into one GET query and returns the
 * reply as an untyped fastjson object.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.postorganizationaccount;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的账号所任岗位
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-post-organization-account-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/post_organization_account"
)
public interface PostOrganizationAccountRemoteFeignClient {

    // loadAll, pageIndex and pageSize always go out as named query parameters. Every entry of
    // querys is then expanded into an extra query parameter of its own, so callers filter by
    // putting field names and values into the map.
    @GetMapping(path = "/getAccountPosts")
    JSONObject getAccountPosts(@RequestParam(name = "loadAll") boolean loadAll, @RequestParam(name = "pageIndex") int pageIndex,
            @RequestParam(name = "pageSize") int pageSize, @RequestParam Map<String, Object> querys);

}
