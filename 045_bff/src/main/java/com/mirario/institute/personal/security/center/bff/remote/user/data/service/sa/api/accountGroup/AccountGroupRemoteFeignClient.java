/*
 * Declares an OpenFeign client for user-data-service account groups with one paged list call. The
 * loadAll flag, page index and page size go as three named query parameters. Each entry of the
 * querys map is added beside them as its own query parameter.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.accountGroup;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * user-data-service 的账号所属组
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-account-group-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/account_group"
)
public interface AccountGroupRemoteFeignClient {

    // Because the paging values are primitives, the caller must always supply all three; there is
    // no way to omit them.
    @GetMapping(path = "/pageList")
    JSONObject pageListGroupAccounts(@RequestParam(name = "loadAll") boolean loadAll, @RequestParam(name = "pageIndex") int pageIndex,
            @RequestParam(name = "pageSize") int pageSize, @RequestParam Map<String, Object> querys);

}
